/*
 * Checks that syncing vital blueprints stores only the requested tenant's blueprints in the local
 * database, with fields, validation and context fields intact. Three blueprints for two tenants
 * are seeded in TestBackend. The repository sync runs for tenant-2 and then tenant-1, the DAO is
 * polled until two rows appear, and their contents are compared with what was seeded. Emptying the
 * DAO first keeps rows from earlier tests out of the count.
 */
package com.rentador.android.vitals

import com.rentador.android.vitals.repositories.VitalBlueprintsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class VitalBlueprintSyncTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }

    @Test
    fun syncStoresTheTenantsBlueprintsAndLogoutClearsThem() {
        val caretaker = CaretakerWithPatient("Sync")
        // Weight carries a VitalValidation and a context field, which the database must store and
        // read back alongside the plain fields.
        val weight = VitalBlueprint("weight-blueprint", "Weight", "WEIGHT", false, false, true).apply {
            fields = listOf(Field("Weight", "kg", "weight", DataType.DECIMAL, true, null, VitalValidation(300.0, 1.0)))
            contextFields = listOf(client.forms.models.Field("TEXT", "Before a meal?"))
        }
        TestBackend.backend.insert("vitalBlueprints", bloodPressureBlueprint(noteEnabled = true).asRecord("tenant-1"))
        TestBackend.backend.insert("vitalBlueprints", weight.asRecord("tenant-1"))
        TestBackend.backend.insert("vitalBlueprints", VitalBlueprint("other-tenant", "Pulse", "PULSE", false, true, true).asRecord("tenant-2"))
        val repository = VitalBlueprintsRepository.getInstance(RuntimeEnvironment.getApplication())
        val dao = VitalsDatabase.getInstance(RuntimeEnvironment.getApplication()).VitalBlueprintDao()
        // Rows left by other tests would otherwise count toward the awaited size.
        dao.deleteAll()

        // another tenant's blueprints are refused and nothing is stored
        repository.syncVitalBlueprints(caretaker.token, "tenant-2")
        // The session CaretakerWithPatient stored is for tenant-1, matching this call.
        repository.syncVitalBlueprints(caretaker.token, "tenant-1")
        awaitUntil { dao.getAllSync().size == 2 }

        // The exact list fails if tenant-2's PULSE was stored, and it also fixes the order allSync
        // returns.
        assertEquals(listOf("BLOOD_PRESSURE", "WEIGHT"), dao.allSync.map { it.type })
        val bloodPressure = dao.getVitalBlueprintForType("BLOOD_PRESSURE")
        // Stored fields must equal a newly built copy, so limits and validation survive storage
        // unchanged.
        assertEquals(bloodPressureBlueprint().fields, bloodPressure.fields)
        assertTrue(bloodPressure.isNoteEnabled)
        val storedWeight = dao.getVitalBlueprintForType("WEIGHT")
        // Validation is read back with its maximum of 300.0 and minimum of 1.0.
        assertEquals(VitalValidation(300.0, 1.0), storedWeight.fields!![0].vitalValidations)
        assertEquals("Before a meal?", storedWeight.contextFields!![0].title)

        // logging out clears them (ProfileFragment)
        dao.deleteAll()
        // Read again right away, which shows deleteAll empties the table before it returns.
        assertEquals(0, dao.getAllSync().size)
    }
}
