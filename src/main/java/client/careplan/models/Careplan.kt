package client.careplan.models

/**
 * A care plan assigned to a patient: the same record as the patient summary's care plan, which
 * also carries the plan's type and its assessment, goal and evaluation forms.
 */
typealias Careplan = client.patient.models.Careplan
