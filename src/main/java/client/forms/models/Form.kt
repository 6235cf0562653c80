/*
 * Models an assigned form: its owner, assigner and assignee, its header, footer and sections, and
 * its completion state with a percentage.
 */
package client.forms.models

import client.careplan.models.FormFooter
import client.careplan.models.FormHeader
import client.careplan.models.SectionList

import java.io.Serializable

/**
 * Form implements Serializable, so any FormHeader, FormFooter, SectionList or list it holds must
 * also be serializable for Java serialization to succeed.
 */
data class Form(
        var active: Boolean,
        var applicationId: String?,
        var archived: Boolean,
        var assignedOn: Long,
        var assigneeId: String?,
        var assignerId: String?,
        var completed: Boolean,
        var completedOn: Long,
        var createdOn: Long,
        var externalId: String?,
        var formFooter: FormFooter?,
        var formHeader: FormHeader?,
        var id: String?,
        var name: String?,
        var ownerId: String?,
        var ownerType: String?,
        var percentageComplete: Int,
        var sectionList: List<SectionList>?,
        var tags: List<String>?,
        var tenantId: String?,
        var type: String?,
        var updatedOn: Long ) : Serializable
