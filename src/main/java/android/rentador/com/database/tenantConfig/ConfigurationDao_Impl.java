/*
 * Stores and loads tenant Configuration records in one SQLite table through Room, spreading each
 * nested config object over its own group of columns. Writes use an INSERT OR REPLACE adapter that
 * binds 48 placeholders in column order, a delete adapter keyed on tenantId, and a shared
 * DELETE-all statement, each run in a transaction on the one RoomDatabase the class holds. getAll
 * and get walk a cursor and rebuild the nested objects, turning stored 0/1 integers back into
 * Booleans and treating an all-NULL column group as an absent object. The column list, the bind
 * indexes and the cursor reads must change together.
 */
package android.rentador.com.database.tenantConfig;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.rentador.com.database.tenantConfig.model.AppConfig;
import android.rentador.com.database.tenantConfig.model.AppointmentConfig;
import android.rentador.com.database.tenantConfig.model.AssessmentConfig;
import android.rentador.com.database.tenantConfig.model.CallConfig;
import android.rentador.com.database.tenantConfig.model.CareplanConfig;
import android.rentador.com.database.tenantConfig.model.ChatConfig;
import android.rentador.com.database.tenantConfig.model.Configuration;
import android.rentador.com.database.tenantConfig.model.CrediantalsConfig;
import android.rentador.com.database.tenantConfig.model.DeviceConfig;
import android.rentador.com.database.tenantConfig.model.FeedConfig;
import android.rentador.com.database.tenantConfig.model.HealthScoreConfig;
import android.rentador.com.database.tenantConfig.model.MayaConfig;
import android.rentador.com.database.tenantConfig.model.MedicalReportConfig;
import android.rentador.com.database.tenantConfig.model.MedicineConfig;
import android.rentador.com.database.tenantConfig.model.NoteConfig;
import android.rentador.com.database.tenantConfig.model.PatientSummaryConfig;
import android.rentador.com.database.tenantConfig.model.UserConfig;
import android.rentador.com.database.tenantConfig.model.VideoCallConfig;
import android.rentador.com.database.tenantConfig.model.VitalConfig;
import android.rentador.com.database.tenantConfig.model.WidgetConfig;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The three adapter fields are declared with raw types, so calls such as insert(configuration) on
 * them are unchecked; this annotation keeps those calls from raising compiler warnings without
 * changing behaviour.
 */
@SuppressWarnings("unchecked")
public class ConfigurationDao_Impl implements ConfigurationDao {
    /**
     * The single database handle behind every method here: all transactions, statement compilation
     * and cursor queries go through it, so each method's work lands on whatever connection and
     * transaction state this object holds.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement and its bind logic for a Configuration; insert() hands
     * its argument straight to this adapter inside a transaction.
     */
    private final EntityInsertionAdapter __insertionAdapterOfConfiguration;

    /**
     * Holds the DELETE statement keyed on tenantId; delete() passes the caller's Configuration to
     * it, and only the tenantId of that object affects which rows are removed.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConfiguration;

    /**
     * A reusable statement for wiping the table; deleteAll() must acquire it before use and
     * release it afterwards so the same compiled statement can serve the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds the three statement holders around the given database; no SQL runs here, so
     * creating the DAO is cheap and every query and write happens later inside the DAO methods.
     */
    public ConfigurationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous insertion adapter pairs the SQL text from createQuery with bind(), which
        // fills that statement's placeholders from one Configuration object each time insert runs.
        this.__insertionAdapterOfConfiguration = new EntityInsertionAdapter<Configuration>(__db) {
            @Override
            public String createQuery() {
                // Lists 48 columns and 48 placeholders; placeholder n is filled by bind() for the
                // nth column named here, so tenantId, version and updatedOn take 1 to 3, then the
                // nested groups follow in this order through isHealthScoreEnabled at 48. OR
                // REPLACE makes SQLite delete any existing row that clashes with a uniqueness
                // constraint and insert the new one, so saving the same tenant twice overwrites
                // the row instead of failing.
                return "INSERT OR REPLACE INTO `configurations`(`tenantId`,`version`,`updatedOn`,`primaryColor`,`primaryDark`,`privacyPolicyUrl`,`secondaryColor`,`supportEmail`,`supportPhone`,`canChat`,`canRequest`,`hasAppointments`,`hasAssessment`,`hasCareplan`,`canAssignCareplan`,`canAddGroup`,`hasChat`,`canUpload`,`hasCredentials`,`hasDevices`,`canSearchConfig`,`hasFeed`,`canCalculate`,`hasHealthScore`,`hasMedicalReport`,`canAddMedicine`,`canAddPrescription`,`hasMedicines`,`hasPrescriptions`,`hasNote`,`hasPatientSummary`,`canAddUser`,`hasRegister`,`hasSecureConfig`,`hasVideoCall`,`canAddVital`,`hasSecondaryVitals`,`hasVitals`,`canCaretakerCall`,`isMayaEnabled`,`isToDoEnabled`,`isAppointmentEnabled`,`isLatestVitalsEnabled`,`isSuggestionsEnabled`,`isCareplanEnabled`,`isAssessmentEnabled`,`isPatientSummaryEnabled`,`isHealthScoreEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Configuration value) {
                // A null tenantId is bound as SQL NULL rather than skipped, keeping placeholder 1
                // filled so the later indexes stay aligned.
                if (value.getTenantId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTenantId());
                }
                // version is an Integer, widened to long for bindLong; a version of 7 is stored as
                // the integer 7, and a null version stays NULL so a missing value can be told
                // apart from 0.
                if (value.getVersion() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getVersion());
                }
                // updatedOn is a Long bound directly; null is written as NULL, and getAll and get
                // read it back as null rather than 0.
                if (value.getUpdatedOn() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getUpdatedOn());
                }
                // AppConfig's six strings fill placeholders 4 to 9. Reading the getter once into a
                // local means the null check and the field reads below all use the same object.
                final AppConfig _tmpAppConfig = value.getAppConfig();
                if (_tmpAppConfig != null) {
                    // Each string field is checked on its own, so an AppConfig with only
                    // primaryColor set stores that one string and NULL in the other five columns.
                    if (_tmpAppConfig.getPrimaryColor() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpAppConfig.getPrimaryColor());
                    }
                    if (_tmpAppConfig.getPrimaryDark() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpAppConfig.getPrimaryDark());
                    }
                    if (_tmpAppConfig.getPrivacyPolicyUrl() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpAppConfig.getPrivacyPolicyUrl());
                    }
                    if (_tmpAppConfig.getSecondaryColor() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAppConfig.getSecondaryColor());
                    }
                    if (_tmpAppConfig.getSupportEmail() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAppConfig.getSupportEmail());
                    }
                    if (_tmpAppConfig.getSupportPhone() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAppConfig.getSupportPhone());
                    }
                } else {
                    // With no AppConfig all six columns get NULL. On read an all-NULL group
                    // becomes a null AppConfig, so an absent AppConfig round-trips as absent; an
                    // AppConfig whose six fields are all null is stored the same way and also
                    // comes back as null, not as an empty object.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                // AppointmentConfig fills placeholders 10 to 12 with Booleans coded as integers.
                // Each one goes through a nullable Integer so three states survive: true becomes
                // 1, false becomes 0 and null becomes NULL.
                final AppointmentConfig _tmpAppointmentConfig = value.getAppointmentConfig();
                if (_tmpAppointmentConfig != null) {
                    // The intermediate Integer holds the coded value; for example getCanChat()
                    // returning false gives 0, which is bound with bindLong, while a null getter
                    // result leaves the Integer null and binds NULL instead.
                    final Integer _tmp;
                    if (_tmpAppointmentConfig.getCanChat() == null) {
                        _tmp = null;
                    } else {
                        _tmp = _tmpAppointmentConfig.getCanChat() ? 1 : 0;
                    }
                    if (_tmp == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindLong(10, _tmp);
                    }
                    final Integer _tmp_1;
                    if (_tmpAppointmentConfig.getCanRequest() == null) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _tmpAppointmentConfig.getCanRequest() ? 1 : 0;
                    }
                    if (_tmp_1 == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindLong(11, _tmp_1);
                    }
                    final Integer _tmp_2;
                    if (_tmpAppointmentConfig.getHasAppointments() == null) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _tmpAppointmentConfig.getHasAppointments() ? 1 : 0;
                    }
                    if (_tmp_2 == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindLong(12, _tmp_2);
                    }
                } else {
                    // An absent AppointmentConfig writes NULL into all three of its columns, which
                    // is exactly the pattern the readers test for to return a null
                    // AppointmentConfig.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // AssessmentConfig has a single flag in placeholder 13; a present object with a
                // null flag and an absent object both leave that column NULL, so the two cases are
                // stored identically.
                final AssessmentConfig _tmpAssessmentConfig = value.getAssessmentConfig();
                if (_tmpAssessmentConfig != null) {
                    final Integer _tmp_3;
                    if (_tmpAssessmentConfig.getHasAssessment() == null) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _tmpAssessmentConfig.getHasAssessment() ? 1 : 0;
                    }
                    if (_tmp_3 == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindLong(13, _tmp_3);
                    }
                } else {
                    stmt.bindNull(13);
                }
                // CareplanConfig fills placeholders 14 and 15 in the order hasCareplan then
                // canAssignCareplan, matching the column list; swapping the two binds would store
                // each flag under the other's column.
                final CareplanConfig _tmpCareplanConfig = value.getCareplanConfig();
                if (_tmpCareplanConfig != null) {
                    final Integer _tmp_4;
                    if (_tmpCareplanConfig.getHasCareplan() == null) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _tmpCareplanConfig.getHasCareplan() ? 1 : 0;
                    }
                    if (_tmp_4 == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindLong(14, _tmp_4);
                    }
                    final Integer _tmp_5;
                    if (_tmpCareplanConfig.getCanAssignCareplan() == null) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _tmpCareplanConfig.getCanAssignCareplan() ? 1 : 0;
                    }
                    if (_tmp_5 == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindLong(15, _tmp_5);
                    }
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                }
                // ChatConfig fills placeholders 16 and 17, canAddGroup before hasChat, each coded
                // 1, 0 or NULL.
                final ChatConfig _tmpChatConfig = value.getChatConfig();
                if (_tmpChatConfig != null) {
                    final Integer _tmp_6;
                    if (_tmpChatConfig.getCanAddGroup() == null) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _tmpChatConfig.getCanAddGroup() ? 1 : 0;
                    }
                    if (_tmp_6 == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindLong(16, _tmp_6);
                    }
                    final Integer _tmp_7;
                    if (_tmpChatConfig.getHasChat() == null) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _tmpChatConfig.getHasChat() ? 1 : 0;
                    }
                    if (_tmp_7 == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindLong(17, _tmp_7);
                    }
                } else {
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                }
                // CrediantalsConfig fills placeholders 18 and 19 with canUpload and
                // hasCredentials; an object with canUpload true and hasCredentials null stores 1
                // and NULL.
                final CrediantalsConfig _tmpCrediantalsConfig = value.getCrediantalsConfig();
                if (_tmpCrediantalsConfig != null) {
                    final Integer _tmp_8;
                    if (_tmpCrediantalsConfig.getCanUpload() == null) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _tmpCrediantalsConfig.getCanUpload() ? 1 : 0;
                    }
                    if (_tmp_8 == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindLong(18, _tmp_8);
                    }
                    final Integer _tmp_9;
                    if (_tmpCrediantalsConfig.getHasCredentials() == null) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _tmpCrediantalsConfig.getHasCredentials() ? 1 : 0;
                    }
                    if (_tmp_9 == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, _tmp_9);
                    }
                } else {
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // DeviceConfig has one flag, placeholder 20, coded like the other nullable
                // Booleans.
                final DeviceConfig _tmpDeviceConfig = value.getDeviceConfig();
                if (_tmpDeviceConfig != null) {
                    final Integer _tmp_10;
                    if (_tmpDeviceConfig.getHasDevices() == null) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _tmpDeviceConfig.getHasDevices() ? 1 : 0;
                    }
                    if (_tmp_10 == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindLong(20, _tmp_10);
                    }
                } else {
                    stmt.bindNull(20);
                }
                // FeedConfig fills placeholders 21 and 22, canSearchConfig then hasFeed.
                final FeedConfig _tmpFeedConfig = value.getFeedConfig();
                if (_tmpFeedConfig != null) {
                    final Integer _tmp_11;
                    if (_tmpFeedConfig.getCanSearchConfig() == null) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _tmpFeedConfig.getCanSearchConfig() ? 1 : 0;
                    }
                    if (_tmp_11 == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindLong(21, _tmp_11);
                    }
                    final Integer _tmp_12;
                    if (_tmpFeedConfig.getHasFeed() == null) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _tmpFeedConfig.getHasFeed() ? 1 : 0;
                    }
                    if (_tmp_12 == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindLong(22, _tmp_12);
                    }
                } else {
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                }
                // HealthScoreConfig fills placeholders 23 and 24, canCalculate then
                // hasHealthScore.
                final HealthScoreConfig _tmpHealthScoreConfig = value.getHealthScoreConfig();
                if (_tmpHealthScoreConfig != null) {
                    final Integer _tmp_13;
                    if (_tmpHealthScoreConfig.getCanCalculate() == null) {
                        _tmp_13 = null;
                    } else {
                        _tmp_13 = _tmpHealthScoreConfig.getCanCalculate() ? 1 : 0;
                    }
                    if (_tmp_13 == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindLong(23, _tmp_13);
                    }
                    final Integer _tmp_14;
                    if (_tmpHealthScoreConfig.getHasHealthScore() == null) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = _tmpHealthScoreConfig.getHasHealthScore() ? 1 : 0;
                    }
                    if (_tmp_14 == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmp_14);
                    }
                } else {
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
                // MedicalReportConfig has a single flag in placeholder 25.
                final MedicalReportConfig _tmpMedicalReportConfig = value.getMedicalReportConfig();
                if (_tmpMedicalReportConfig != null) {
                    final Integer _tmp_15;
                    if (_tmpMedicalReportConfig.getHasMedicalReport() == null) {
                        _tmp_15 = null;
                    } else {
                        _tmp_15 = _tmpMedicalReportConfig.getHasMedicalReport() ? 1 : 0;
                    }
                    if (_tmp_15 == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmp_15);
                    }
                } else {
                    stmt.bindNull(25);
                }
                // MedicineConfig fills four placeholders, 26 to 29, in the order canAddMedicine,
                // canAddPrescription, hasMedicines, hasPrescriptions; the readers pass them to the
                // MedicineConfig constructor in the same order.
                final MedicineConfig _tmpMedicineConfig = value.getMedicineConfig();
                if (_tmpMedicineConfig != null) {
                    final Integer _tmp_16;
                    if (_tmpMedicineConfig.getCanAddMedicine() == null) {
                        _tmp_16 = null;
                    } else {
                        _tmp_16 = _tmpMedicineConfig.getCanAddMedicine() ? 1 : 0;
                    }
                    if (_tmp_16 == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindLong(26, _tmp_16);
                    }
                    final Integer _tmp_17;
                    if (_tmpMedicineConfig.getCanAddPrescription() == null) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = _tmpMedicineConfig.getCanAddPrescription() ? 1 : 0;
                    }
                    if (_tmp_17 == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindLong(27, _tmp_17);
                    }
                    final Integer _tmp_18;
                    if (_tmpMedicineConfig.getHasMedicines() == null) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = _tmpMedicineConfig.getHasMedicines() ? 1 : 0;
                    }
                    if (_tmp_18 == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindLong(28, _tmp_18);
                    }
                    final Integer _tmp_19;
                    if (_tmpMedicineConfig.getHasPrescriptions() == null) {
                        _tmp_19 = null;
                    } else {
                        _tmp_19 = _tmpMedicineConfig.getHasPrescriptions() ? 1 : 0;
                    }
                    if (_tmp_19 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindLong(29, _tmp_19);
                    }
                } else {
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                }
                // NoteConfig has one flag, placeholder 30.
                final NoteConfig _tmpNoteConfig = value.getNoteConfig();
                if (_tmpNoteConfig != null) {
                    final Integer _tmp_20;
                    if (_tmpNoteConfig.getHasNote() == null) {
                        _tmp_20 = null;
                    } else {
                        _tmp_20 = _tmpNoteConfig.getHasNote() ? 1 : 0;
                    }
                    if (_tmp_20 == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmp_20);
                    }
                } else {
                    stmt.bindNull(30);
                }
                // PatientSummaryConfig has one flag, placeholder 31.
                final PatientSummaryConfig _tmpPatientSummaryConfig = value.getPatientSummaryConfig();
                if (_tmpPatientSummaryConfig != null) {
                    final Integer _tmp_21;
                    if (_tmpPatientSummaryConfig.getHasPatientSummary() == null) {
                        _tmp_21 = null;
                    } else {
                        _tmp_21 = _tmpPatientSummaryConfig.getHasPatientSummary() ? 1 : 0;
                    }
                    if (_tmp_21 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindLong(31, _tmp_21);
                    }
                } else {
                    stmt.bindNull(31);
                }
                // UserConfig fills placeholders 32 to 34; the first two are nullable Booleans
                // coded 1, 0 or NULL, while the third is a primitive boolean handled differently
                // below.
                final UserConfig _tmpUserConfig = value.getUserConfig();
                if (_tmpUserConfig != null) {
                    final Integer _tmp_22;
                    if (_tmpUserConfig.getCanAddUser() == null) {
                        _tmp_22 = null;
                    } else {
                        _tmp_22 = _tmpUserConfig.getCanAddUser() ? 1 : 0;
                    }
                    if (_tmp_22 == null) {
                        stmt.bindNull(32);
                    } else {
                        stmt.bindLong(32, _tmp_22);
                    }
                    final Integer _tmp_23;
                    if (_tmpUserConfig.getHasRegister() == null) {
                        _tmp_23 = null;
                    } else {
                        _tmp_23 = _tmpUserConfig.getHasRegister() ? 1 : 0;
                    }
                    if (_tmp_23 == null) {
                        stmt.bindNull(33);
                    } else {
                        stmt.bindLong(33, _tmp_23);
                    }
                    // getHasSecureConfig is used directly in a condition with no null check, so
                    // whenever a UserConfig exists placeholder 34 receives 0 or 1 and never NULL.
                    // Column 34 is therefore NULL only for rows saved without a UserConfig, which
                    // is what lets the readers rebuild UserConfig for exactly those rows that had
                    // one.
                    final int _tmp_24;
                    _tmp_24 = _tmpUserConfig.getHasSecureConfig() ? 1 : 0;
                    stmt.bindLong(34, _tmp_24);
                } else {
                    // With no UserConfig all three of its columns, including the secure-config
                    // flag, are written as NULL.
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                }
                // VideoCallConfig has one flag, placeholder 35.
                final VideoCallConfig _tmpVideoCallConfig = value.getVideoCallConfig();
                if (_tmpVideoCallConfig != null) {
                    final Integer _tmp_25;
                    if (_tmpVideoCallConfig.getHasVideoCall() == null) {
                        _tmp_25 = null;
                    } else {
                        _tmp_25 = _tmpVideoCallConfig.getHasVideoCall() ? 1 : 0;
                    }
                    if (_tmp_25 == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindLong(35, _tmp_25);
                    }
                } else {
                    stmt.bindNull(35);
                }
                // VitalConfig fills placeholders 36 to 38: canAddVital, hasSecondaryVitals,
                // hasVitals.
                final VitalConfig _tmpVitalConfig = value.getVitalConfig();
                if (_tmpVitalConfig != null) {
                    final Integer _tmp_26;
                    if (_tmpVitalConfig.getCanAddVital() == null) {
                        _tmp_26 = null;
                    } else {
                        _tmp_26 = _tmpVitalConfig.getCanAddVital() ? 1 : 0;
                    }
                    if (_tmp_26 == null) {
                        stmt.bindNull(36);
                    } else {
                        stmt.bindLong(36, _tmp_26);
                    }
                    final Integer _tmp_27;
                    if (_tmpVitalConfig.getHasSecondaryVitals() == null) {
                        _tmp_27 = null;
                    } else {
                        _tmp_27 = _tmpVitalConfig.getHasSecondaryVitals() ? 1 : 0;
                    }
                    if (_tmp_27 == null) {
                        stmt.bindNull(37);
                    } else {
                        stmt.bindLong(37, _tmp_27);
                    }
                    final Integer _tmp_28;
                    if (_tmpVitalConfig.getHasVitals() == null) {
                        _tmp_28 = null;
                    } else {
                        _tmp_28 = _tmpVitalConfig.getHasVitals() ? 1 : 0;
                    }
                    if (_tmp_28 == null) {
                        stmt.bindNull(38);
                    } else {
                        stmt.bindLong(38, _tmp_28);
                    }
                } else {
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                }
                // CallConfig's flag goes to placeholder 39 with no null check, so a present
                // CallConfig always stores 0 or 1 and an absent one stores NULL; the readers use
                // that NULL alone to decide whether a CallConfig exists.
                final CallConfig _tmpCallConfig = value.getCallConfig();
                if (_tmpCallConfig != null) {
                    final int _tmp_29;
                    _tmp_29 = _tmpCallConfig.getCanCaretakerCall() ? 1 : 0;
                    stmt.bindLong(39, _tmp_29);
                } else {
                    stmt.bindNull(39);
                }
                // MayaConfig's flag goes to placeholder 40 in the same way: isMayaEnabled() is
                // used directly, so a present MayaConfig always stores 0 or 1 and NULL means no
                // MayaConfig.
                final MayaConfig _tmpMayaConfig = value.getMayaConfig();
                if (_tmpMayaConfig != null) {
                    final int _tmp_30;
                    _tmp_30 = _tmpMayaConfig.isMayaEnabled() ? 1 : 0;
                    stmt.bindLong(40, _tmp_30);
                } else {
                    stmt.bindNull(40);
                }
                // WidgetConfig supplies the last eight placeholders, 41 to 48. Its is-prefixed
                // getters return nullable Booleans here, so each goes through the same three-state
                // 1, 0 or NULL coding.
                final WidgetConfig _tmpWidgetConfig = value.getWidgetConfig();
                if (_tmpWidgetConfig != null) {
                    final Integer _tmp_31;
                    if (_tmpWidgetConfig.isToDoEnabled() == null) {
                        _tmp_31 = null;
                    } else {
                        _tmp_31 = _tmpWidgetConfig.isToDoEnabled() ? 1 : 0;
                    }
                    if (_tmp_31 == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindLong(41, _tmp_31);
                    }
                    final Integer _tmp_32;
                    if (_tmpWidgetConfig.isAppointmentEnabled() == null) {
                        _tmp_32 = null;
                    } else {
                        _tmp_32 = _tmpWidgetConfig.isAppointmentEnabled() ? 1 : 0;
                    }
                    if (_tmp_32 == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindLong(42, _tmp_32);
                    }
                    final Integer _tmp_33;
                    if (_tmpWidgetConfig.isLatestVitalsEnabled() == null) {
                        _tmp_33 = null;
                    } else {
                        _tmp_33 = _tmpWidgetConfig.isLatestVitalsEnabled() ? 1 : 0;
                    }
                    if (_tmp_33 == null) {
                        stmt.bindNull(43);
                    } else {
                        stmt.bindLong(43, _tmp_33);
                    }
                    final Integer _tmp_34;
                    if (_tmpWidgetConfig.isSuggestionsEnabled() == null) {
                        _tmp_34 = null;
                    } else {
                        _tmp_34 = _tmpWidgetConfig.isSuggestionsEnabled() ? 1 : 0;
                    }
                    if (_tmp_34 == null) {
                        stmt.bindNull(44);
                    } else {
                        stmt.bindLong(44, _tmp_34);
                    }
                    final Integer _tmp_35;
                    if (_tmpWidgetConfig.isCareplanEnabled() == null) {
                        _tmp_35 = null;
                    } else {
                        _tmp_35 = _tmpWidgetConfig.isCareplanEnabled() ? 1 : 0;
                    }
                    if (_tmp_35 == null) {
                        stmt.bindNull(45);
                    } else {
                        stmt.bindLong(45, _tmp_35);
                    }
                    final Integer _tmp_36;
                    if (_tmpWidgetConfig.isAssessmentEnabled() == null) {
                        _tmp_36 = null;
                    } else {
                        _tmp_36 = _tmpWidgetConfig.isAssessmentEnabled() ? 1 : 0;
                    }
                    if (_tmp_36 == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindLong(46, _tmp_36);
                    }
                    final Integer _tmp_37;
                    if (_tmpWidgetConfig.isPatientSummaryEnabled() == null) {
                        _tmp_37 = null;
                    } else {
                        _tmp_37 = _tmpWidgetConfig.isPatientSummaryEnabled() ? 1 : 0;
                    }
                    if (_tmp_37 == null) {
                        stmt.bindNull(47);
                    } else {
                        stmt.bindLong(47, _tmp_37);
                    }
                    final Integer _tmp_38;
                    if (_tmpWidgetConfig.isHealthScoreEnabled() == null) {
                        _tmp_38 = null;
                    } else {
                        _tmp_38 = _tmpWidgetConfig.isHealthScoreEnabled() ? 1 : 0;
                    }
                    if (_tmp_38 == null) {
                        stmt.bindNull(48);
                    } else {
                        stmt.bindLong(48, _tmp_38);
                    }
                } else {
                    // An absent WidgetConfig writes NULL to all eight columns, completing the 48
                    // binds so no placeholder is left unset.
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                }
            }
        };
        // The deletion adapter binds only the tenantId of the object it is given; every other
        // field of that Configuration is ignored, so a copy holding just the right tenantId
        // removes the stored row.
        this.__deletionAdapterOfConfiguration = new EntityDeletionOrUpdateAdapter<Configuration>(__db) {
            @Override
            public String createQuery() {
                // SQL equality never matches NULL, so deleting a Configuration whose tenantId is
                // null binds NULL here and removes no rows.
                return "DELETE FROM `configurations` WHERE `tenantId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Configuration value) {
                // A null tenantId is still bound as NULL, giving the statement its one argument;
                // per the WHERE clause above, that delete removes nothing.
                if (value.getTenantId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTenantId());
                }
            }
        };
        // A shared statement with no arguments; it is compiled once per DAO and reused between
        // deleteAll() calls through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause every row of configurations is removed, whatever its
                // tenantId.
                final String _query = "DELETE FROM configurations";
                return _query;
            }
        };
    }

    /**
     * insert writes one row inside its own transaction. If binding or the INSERT throws,
     * setTransactionSuccessful is skipped, endTransaction rolls back and the exception reaches the
     * caller.
     */
    @Override
    public void insert(Configuration configuration) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfConfiguration.insert(configuration);
            // Marking success only after the insert returns is what makes endTransaction commit;
            // any earlier failure leaves the mark unset.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is closed on both the normal and
            // the failing path; leaving it open would hold the database in that transaction for
            // later calls.
            __db.endTransaction();
        }
    }

    /**
     * delete removes the row matching the given Configuration's tenantId inside a transaction; the
     * count returned by handle is dropped, so a call that matches nothing looks the same to the
     * caller as one that removed a row.
     */
    @Override
    public void delete(Configuration configuration) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfConfiguration.handle(configuration);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * deleteAll empties the table inside a transaction; the statement is acquired before the
     * transaction starts and released only after it ends, so it cannot be handed to another caller
     * while still in use.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete runs the unconditional DELETE; its row count is ignored, so an
            // already empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally, after endTransaction, returns the shared statement even when
            // the delete throws, so the next deleteAll can acquire it again.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * getAll reads every row of the table and rebuilds each Configuration, nested objects
     * included; an empty table gives an empty list rather than null.
     */
    @Override
    public List<Configuration> getAll() {
        final String _sql = "SELECT * FROM configurations";
        // The SELECT has no placeholders, so the query is taken from Room's pool with an argument
        // count of 0 and handed back with release() once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor belongs to this method from here on; the finally block below closes it and
        // releases the pooled query whether the loop finishes or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, so each row reads by
            // index. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one
            // of these 48 columns, failing the whole call rather than returning partial objects.
            final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfPrimaryDark = _cursor.getColumnIndexOrThrow("primaryDark");
            final int _cursorIndexOfPrivacyPolicyUrl = _cursor.getColumnIndexOrThrow("privacyPolicyUrl");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfSupportEmail = _cursor.getColumnIndexOrThrow("supportEmail");
            final int _cursorIndexOfSupportPhone = _cursor.getColumnIndexOrThrow("supportPhone");
            final int _cursorIndexOfCanChat = _cursor.getColumnIndexOrThrow("canChat");
            final int _cursorIndexOfCanRequest = _cursor.getColumnIndexOrThrow("canRequest");
            final int _cursorIndexOfHasAppointments = _cursor.getColumnIndexOrThrow("hasAppointments");
            final int _cursorIndexOfHasAssessment = _cursor.getColumnIndexOrThrow("hasAssessment");
            final int _cursorIndexOfHasCareplan = _cursor.getColumnIndexOrThrow("hasCareplan");
            final int _cursorIndexOfCanAssignCareplan = _cursor.getColumnIndexOrThrow("canAssignCareplan");
            final int _cursorIndexOfCanAddGroup = _cursor.getColumnIndexOrThrow("canAddGroup");
            final int _cursorIndexOfHasChat = _cursor.getColumnIndexOrThrow("hasChat");
            final int _cursorIndexOfCanUpload = _cursor.getColumnIndexOrThrow("canUpload");
            final int _cursorIndexOfHasCredentials = _cursor.getColumnIndexOrThrow("hasCredentials");
            final int _cursorIndexOfHasDevices = _cursor.getColumnIndexOrThrow("hasDevices");
            final int _cursorIndexOfCanSearchConfig = _cursor.getColumnIndexOrThrow("canSearchConfig");
            final int _cursorIndexOfHasFeed = _cursor.getColumnIndexOrThrow("hasFeed");
            final int _cursorIndexOfCanCalculate = _cursor.getColumnIndexOrThrow("canCalculate");
            final int _cursorIndexOfHasHealthScore = _cursor.getColumnIndexOrThrow("hasHealthScore");
            final int _cursorIndexOfHasMedicalReport = _cursor.getColumnIndexOrThrow("hasMedicalReport");
            final int _cursorIndexOfCanAddMedicine = _cursor.getColumnIndexOrThrow("canAddMedicine");
            final int _cursorIndexOfCanAddPrescription = _cursor.getColumnIndexOrThrow("canAddPrescription");
            final int _cursorIndexOfHasMedicines = _cursor.getColumnIndexOrThrow("hasMedicines");
            final int _cursorIndexOfHasPrescriptions = _cursor.getColumnIndexOrThrow("hasPrescriptions");
            final int _cursorIndexOfHasNote = _cursor.getColumnIndexOrThrow("hasNote");
            final int _cursorIndexOfHasPatientSummary = _cursor.getColumnIndexOrThrow("hasPatientSummary");
            final int _cursorIndexOfCanAddUser = _cursor.getColumnIndexOrThrow("canAddUser");
            final int _cursorIndexOfHasRegister = _cursor.getColumnIndexOrThrow("hasRegister");
            final int _cursorIndexOfHasSecureConfig = _cursor.getColumnIndexOrThrow("hasSecureConfig");
            final int _cursorIndexOfHasVideoCall = _cursor.getColumnIndexOrThrow("hasVideoCall");
            final int _cursorIndexOfCanAddVital = _cursor.getColumnIndexOrThrow("canAddVital");
            final int _cursorIndexOfHasSecondaryVitals = _cursor.getColumnIndexOrThrow("hasSecondaryVitals");
            final int _cursorIndexOfHasVitals = _cursor.getColumnIndexOrThrow("hasVitals");
            final int _cursorIndexOfCanCaretakerCall = _cursor.getColumnIndexOrThrow("canCaretakerCall");
            final int _cursorIndexOfIsMayaEnabled = _cursor.getColumnIndexOrThrow("isMayaEnabled");
            final int _cursorIndexOfIsToDoEnabled = _cursor.getColumnIndexOrThrow("isToDoEnabled");
            final int _cursorIndexOfIsAppointmentEnabled = _cursor.getColumnIndexOrThrow("isAppointmentEnabled");
            final int _cursorIndexOfIsLatestVitalsEnabled = _cursor.getColumnIndexOrThrow("isLatestVitalsEnabled");
            final int _cursorIndexOfIsSuggestionsEnabled = _cursor.getColumnIndexOrThrow("isSuggestionsEnabled");
            final int _cursorIndexOfIsCareplanEnabled = _cursor.getColumnIndexOrThrow("isCareplanEnabled");
            final int _cursorIndexOfIsAssessmentEnabled = _cursor.getColumnIndexOrThrow("isAssessmentEnabled");
            final int _cursorIndexOfIsPatientSummaryEnabled = _cursor.getColumnIndexOrThrow("isPatientSummaryEnabled");
            final int _cursorIndexOfIsHealthScoreEnabled = _cursor.getColumnIndexOrThrow("isHealthScoreEnabled");
            // The list is sized with the cursor's row count, so for a table of 3 rows it starts
            // with room for exactly 3 Configurations.
            final List<Configuration> _result = new ArrayList<Configuration>(_cursor.getCount());
            // moveToNext steps from before the first row through each row in turn and returns
            // false after the last, so every stored row yields exactly one list entry.
            while(_cursor.moveToNext()) {
                final Configuration _item;
                final String _tmpTenantId;
                // tenantId is read straight into a String with no isNull check, unlike version and
                // updatedOn.
                _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
                final Integer _tmpVersion;
                // version is read with getInt only when the column is non-null, so a NULL version
                // becomes a null Integer instead of 0; a stored 7 becomes the Integer 7.
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                }
                final Long _tmpUpdatedOn;
                // updatedOn uses getLong in the same guarded way, keeping the full 64-bit value
                // and a NULL as null.
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                }
                final AppConfig _tmpAppConfig;
                // An AppConfig is built when at least one of its six columns is non-null; only
                // when all six are NULL is it null. A row with just supportEmail stored yields an
                // AppConfig whose other five strings come from NULL columns.
                if (_cursor.isNull(_cursorIndexOfPrimaryColor)
                        && _cursor.isNull(_cursorIndexOfPrimaryDark)
                        && _cursor.isNull(_cursorIndexOfPrivacyPolicyUrl)
                        && _cursor.isNull(_cursorIndexOfSecondaryColor)
                        && _cursor.isNull(_cursorIndexOfSupportEmail)
                        && _cursor.isNull(_cursorIndexOfSupportPhone)) {
                    _tmpAppConfig = null;
                } else {
                    final String _tmpPrimaryColor;
                    _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
                    final String _tmpPrimaryDark;
                    _tmpPrimaryDark = _cursor.getString(_cursorIndexOfPrimaryDark);
                    final String _tmpPrivacyPolicyUrl;
                    _tmpPrivacyPolicyUrl = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
                    final String _tmpSecondaryColor;
                    _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
                    final String _tmpSupportEmail;
                    _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
                    final String _tmpSupportPhone;
                    _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
                    // The six strings go to the AppConfig constructor in the same order as they
                    // sit in the column list: primaryColor, primaryDark, privacyPolicyUrl,
                    // secondaryColor, supportEmail, supportPhone.
                    _tmpAppConfig = new AppConfig(_tmpPrimaryColor,_tmpPrimaryDark,_tmpPrivacyPolicyUrl,_tmpSecondaryColor,_tmpSupportEmail,_tmpSupportPhone);
                }
                final AppointmentConfig _tmpAppointmentConfig;
                // AppointmentConfig is null only when canChat, canRequest and hasAppointments are
                // all NULL. For example canChat = 1 with the other two NULL yields
                // AppointmentConfig(true, null, null).
                if (_cursor.isNull(_cursorIndexOfCanChat)
                        && _cursor.isNull(_cursorIndexOfCanRequest)
                        && _cursor.isNull(_cursorIndexOfHasAppointments)) {
                    _tmpAppointmentConfig = null;
                } else {
                    final Boolean _tmpCanChat;
                    // Each flag is read first into a nullable Integer so a NULL column can be
                    // carried through as null instead of being read as 0.
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCanChat)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCanChat);
                    }
                    if (_tmp == null) {
                        _tmpCanChat = null;
                    } else {
                        // Any non-zero integer counts as true, not only 1: a stored 1 or 2 reads
                        // as true, 0 reads as false and NULL stays null, the reverse of the
                        // 1/0/NULL coding in bind().
                        _tmpCanChat = _tmp != 0;
                    }
                    final Boolean _tmpCanRequest;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCanRequest)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCanRequest);
                    }
                    if (_tmp_1 == null) {
                        _tmpCanRequest = null;
                    } else {
                        _tmpCanRequest = _tmp_1 != 0;
                    }
                    final Boolean _tmpHasAppointments;
                    final Integer _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfHasAppointments)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasAppointments);
                    }
                    if (_tmp_2 == null) {
                        _tmpHasAppointments = null;
                    } else {
                        _tmpHasAppointments = _tmp_2 != 0;
                    }
                    _tmpAppointmentConfig = new AppointmentConfig(_tmpCanChat,_tmpCanRequest,_tmpHasAppointments);
                }
                final AssessmentConfig _tmpAssessmentConfig;
                // A single-column group is built only when its column is non-null, so a NULL
                // hasAssessment gives a null AssessmentConfig and a stored 0 gives
                // AssessmentConfig(false).
                if ( ! (_cursor.isNull(_cursorIndexOfHasAssessment))) {
                    final Boolean _tmpHasAssessment;
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfHasAssessment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasAssessment);
                    }
                    if (_tmp_3 == null) {
                        _tmpHasAssessment = null;
                    } else {
                        _tmpHasAssessment = _tmp_3 != 0;
                    }
                    _tmpAssessmentConfig = new AssessmentConfig(_tmpHasAssessment);
                } else {
                    _tmpAssessmentConfig = null;
                }
                final CareplanConfig _tmpCareplanConfig;
                // CareplanConfig exists if either hasCareplan or canAssignCareplan is non-null;
                // hasCareplan = NULL and canAssignCareplan = 0 gives CareplanConfig(null, false).
                if (_cursor.isNull(_cursorIndexOfHasCareplan)
                        && _cursor.isNull(_cursorIndexOfCanAssignCareplan)) {
                    _tmpCareplanConfig = null;
                } else {
                    final Boolean _tmpHasCareplan;
                    final Integer _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfHasCareplan)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHasCareplan);
                    }
                    if (_tmp_4 == null) {
                        _tmpHasCareplan = null;
                    } else {
                        _tmpHasCareplan = _tmp_4 != 0;
                    }
                    final Boolean _tmpCanAssignCareplan;
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfCanAssignCareplan)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfCanAssignCareplan);
                    }
                    if (_tmp_5 == null) {
                        _tmpCanAssignCareplan = null;
                    } else {
                        _tmpCanAssignCareplan = _tmp_5 != 0;
                    }
                    _tmpCareplanConfig = new CareplanConfig(_tmpHasCareplan,_tmpCanAssignCareplan);
                }
                final ChatConfig _tmpChatConfig;
                // ChatConfig follows the any-column-non-null rule over canAddGroup and hasChat.
                if (_cursor.isNull(_cursorIndexOfCanAddGroup)
                        && _cursor.isNull(_cursorIndexOfHasChat)) {
                    _tmpChatConfig = null;
                } else {
                    final Boolean _tmpCanAddGroup;
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfCanAddGroup)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfCanAddGroup);
                    }
                    if (_tmp_6 == null) {
                        _tmpCanAddGroup = null;
                    } else {
                        _tmpCanAddGroup = _tmp_6 != 0;
                    }
                    final Boolean _tmpHasChat;
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfHasChat)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHasChat);
                    }
                    if (_tmp_7 == null) {
                        _tmpHasChat = null;
                    } else {
                        _tmpHasChat = _tmp_7 != 0;
                    }
                    _tmpChatConfig = new ChatConfig(_tmpCanAddGroup,_tmpHasChat);
                }
                final CrediantalsConfig _tmpCrediantalsConfig;
                // CrediantalsConfig is rebuilt from canUpload and hasCredentials under the same
                // rule; both NULL gives null.
                if (_cursor.isNull(_cursorIndexOfCanUpload)
                        && _cursor.isNull(_cursorIndexOfHasCredentials)) {
                    _tmpCrediantalsConfig = null;
                } else {
                    final Boolean _tmpCanUpload;
                    final Integer _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfCanUpload)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getInt(_cursorIndexOfCanUpload);
                    }
                    if (_tmp_8 == null) {
                        _tmpCanUpload = null;
                    } else {
                        _tmpCanUpload = _tmp_8 != 0;
                    }
                    final Boolean _tmpHasCredentials;
                    final Integer _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfHasCredentials)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getInt(_cursorIndexOfHasCredentials);
                    }
                    if (_tmp_9 == null) {
                        _tmpHasCredentials = null;
                    } else {
                        _tmpHasCredentials = _tmp_9 != 0;
                    }
                    _tmpCrediantalsConfig = new CrediantalsConfig(_tmpCanUpload,_tmpHasCredentials);
                }
                final DeviceConfig _tmpDeviceConfig;
                // DeviceConfig depends on its one column: non-null builds the object, NULL leaves
                // it null.
                if ( ! (_cursor.isNull(_cursorIndexOfHasDevices))) {
                    final Boolean _tmpHasDevices;
                    final Integer _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfHasDevices)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getInt(_cursorIndexOfHasDevices);
                    }
                    if (_tmp_10 == null) {
                        _tmpHasDevices = null;
                    } else {
                        _tmpHasDevices = _tmp_10 != 0;
                    }
                    _tmpDeviceConfig = new DeviceConfig(_tmpHasDevices);
                } else {
                    _tmpDeviceConfig = null;
                }
                final FeedConfig _tmpFeedConfig;
                // FeedConfig exists if canSearchConfig or hasFeed holds a value.
                if (_cursor.isNull(_cursorIndexOfCanSearchConfig)
                        && _cursor.isNull(_cursorIndexOfHasFeed)) {
                    _tmpFeedConfig = null;
                } else {
                    final Boolean _tmpCanSearchConfig;
                    final Integer _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfCanSearchConfig)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getInt(_cursorIndexOfCanSearchConfig);
                    }
                    if (_tmp_11 == null) {
                        _tmpCanSearchConfig = null;
                    } else {
                        _tmpCanSearchConfig = _tmp_11 != 0;
                    }
                    final Boolean _tmpHasFeed;
                    final Integer _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfHasFeed)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _cursor.getInt(_cursorIndexOfHasFeed);
                    }
                    if (_tmp_12 == null) {
                        _tmpHasFeed = null;
                    } else {
                        _tmpHasFeed = _tmp_12 != 0;
                    }
                    _tmpFeedConfig = new FeedConfig(_tmpCanSearchConfig,_tmpHasFeed);
                }
                final HealthScoreConfig _tmpHealthScoreConfig;
                // HealthScoreConfig exists if canCalculate or hasHealthScore holds a value;
                // canCalculate = 1 with hasHealthScore NULL gives HealthScoreConfig(true, null).
                if (_cursor.isNull(_cursorIndexOfCanCalculate)
                        && _cursor.isNull(_cursorIndexOfHasHealthScore)) {
                    _tmpHealthScoreConfig = null;
                } else {
                    final Boolean _tmpCanCalculate;
                    final Integer _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfCanCalculate)) {
                        _tmp_13 = null;
                    } else {
                        _tmp_13 = _cursor.getInt(_cursorIndexOfCanCalculate);
                    }
                    if (_tmp_13 == null) {
                        _tmpCanCalculate = null;
                    } else {
                        _tmpCanCalculate = _tmp_13 != 0;
                    }
                    final Boolean _tmpHasHealthScore;
                    final Integer _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfHasHealthScore)) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = _cursor.getInt(_cursorIndexOfHasHealthScore);
                    }
                    if (_tmp_14 == null) {
                        _tmpHasHealthScore = null;
                    } else {
                        _tmpHasHealthScore = _tmp_14 != 0;
                    }
                    _tmpHealthScoreConfig = new HealthScoreConfig(_tmpCanCalculate,_tmpHasHealthScore);
                }
                final MedicalReportConfig _tmpMedicalReportConfig;
                // MedicalReportConfig is built only when hasMedicalReport is non-null.
                if ( ! (_cursor.isNull(_cursorIndexOfHasMedicalReport))) {
                    final Boolean _tmpHasMedicalReport;
                    final Integer _tmp_15;
                    if (_cursor.isNull(_cursorIndexOfHasMedicalReport)) {
                        _tmp_15 = null;
                    } else {
                        _tmp_15 = _cursor.getInt(_cursorIndexOfHasMedicalReport);
                    }
                    if (_tmp_15 == null) {
                        _tmpHasMedicalReport = null;
                    } else {
                        _tmpHasMedicalReport = _tmp_15 != 0;
                    }
                    _tmpMedicalReportConfig = new MedicalReportConfig(_tmpHasMedicalReport);
                } else {
                    _tmpMedicalReportConfig = null;
                }
                final MedicineConfig _tmpMedicineConfig;
                // MedicineConfig is null only if all four of its columns are NULL; a single
                // hasPrescriptions = 1 yields MedicineConfig(null, null, null, true).
                if (_cursor.isNull(_cursorIndexOfCanAddMedicine)
                        && _cursor.isNull(_cursorIndexOfCanAddPrescription)
                        && _cursor.isNull(_cursorIndexOfHasMedicines)
                        && _cursor.isNull(_cursorIndexOfHasPrescriptions)) {
                    _tmpMedicineConfig = null;
                } else {
                    final Boolean _tmpCanAddMedicine;
                    final Integer _tmp_16;
                    if (_cursor.isNull(_cursorIndexOfCanAddMedicine)) {
                        _tmp_16 = null;
                    } else {
                        _tmp_16 = _cursor.getInt(_cursorIndexOfCanAddMedicine);
                    }
                    if (_tmp_16 == null) {
                        _tmpCanAddMedicine = null;
                    } else {
                        _tmpCanAddMedicine = _tmp_16 != 0;
                    }
                    final Boolean _tmpCanAddPrescription;
                    final Integer _tmp_17;
                    if (_cursor.isNull(_cursorIndexOfCanAddPrescription)) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = _cursor.getInt(_cursorIndexOfCanAddPrescription);
                    }
                    if (_tmp_17 == null) {
                        _tmpCanAddPrescription = null;
                    } else {
                        _tmpCanAddPrescription = _tmp_17 != 0;
                    }
                    final Boolean _tmpHasMedicines;
                    final Integer _tmp_18;
                    if (_cursor.isNull(_cursorIndexOfHasMedicines)) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = _cursor.getInt(_cursorIndexOfHasMedicines);
                    }
                    if (_tmp_18 == null) {
                        _tmpHasMedicines = null;
                    } else {
                        _tmpHasMedicines = _tmp_18 != 0;
                    }
                    final Boolean _tmpHasPrescriptions;
                    final Integer _tmp_19;
                    if (_cursor.isNull(_cursorIndexOfHasPrescriptions)) {
                        _tmp_19 = null;
                    } else {
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHasPrescriptions);
                    }
                    if (_tmp_19 == null) {
                        _tmpHasPrescriptions = null;
                    } else {
                        _tmpHasPrescriptions = _tmp_19 != 0;
                    }
                    // Arguments go in column order: canAddMedicine, canAddPrescription,
                    // hasMedicines, hasPrescriptions.
                    _tmpMedicineConfig = new MedicineConfig(_tmpCanAddMedicine,_tmpCanAddPrescription,_tmpHasMedicines,_tmpHasPrescriptions);
                }
                final NoteConfig _tmpNoteConfig;
                // NoteConfig is built only from a non-null hasNote.
                if ( ! (_cursor.isNull(_cursorIndexOfHasNote))) {
                    final Boolean _tmpHasNote;
                    final Integer _tmp_20;
                    if (_cursor.isNull(_cursorIndexOfHasNote)) {
                        _tmp_20 = null;
                    } else {
                        _tmp_20 = _cursor.getInt(_cursorIndexOfHasNote);
                    }
                    if (_tmp_20 == null) {
                        _tmpHasNote = null;
                    } else {
                        _tmpHasNote = _tmp_20 != 0;
                    }
                    _tmpNoteConfig = new NoteConfig(_tmpHasNote);
                } else {
                    _tmpNoteConfig = null;
                }
                final PatientSummaryConfig _tmpPatientSummaryConfig;
                // PatientSummaryConfig is built only from a non-null hasPatientSummary.
                if ( ! (_cursor.isNull(_cursorIndexOfHasPatientSummary))) {
                    final Boolean _tmpHasPatientSummary;
                    final Integer _tmp_21;
                    if (_cursor.isNull(_cursorIndexOfHasPatientSummary)) {
                        _tmp_21 = null;
                    } else {
                        _tmp_21 = _cursor.getInt(_cursorIndexOfHasPatientSummary);
                    }
                    if (_tmp_21 == null) {
                        _tmpHasPatientSummary = null;
                    } else {
                        _tmpHasPatientSummary = _tmp_21 != 0;
                    }
                    _tmpPatientSummaryConfig = new PatientSummaryConfig(_tmpHasPatientSummary);
                } else {
                    _tmpPatientSummaryConfig = null;
                }
                final UserConfig _tmpUserConfig;
                // UserConfig is built when any of canAddUser, hasRegister or hasSecureConfig is
                // non-null. Because bind() writes 0 or 1 to hasSecureConfig whenever a UserConfig
                // exists, rows saved by insert have that column non-null exactly when they had a
                // UserConfig, so this test matches the saved state.
                if (_cursor.isNull(_cursorIndexOfCanAddUser)
                        && _cursor.isNull(_cursorIndexOfHasRegister)
                        && _cursor.isNull(_cursorIndexOfHasSecureConfig)) {
                    _tmpUserConfig = null;
                } else {
                    final Boolean _tmpCanAddUser;
                    final Integer _tmp_22;
                    if (_cursor.isNull(_cursorIndexOfCanAddUser)) {
                        _tmp_22 = null;
                    } else {
                        _tmp_22 = _cursor.getInt(_cursorIndexOfCanAddUser);
                    }
                    if (_tmp_22 == null) {
                        _tmpCanAddUser = null;
                    } else {
                        _tmpCanAddUser = _tmp_22 != 0;
                    }
                    final Boolean _tmpHasRegister;
                    final Integer _tmp_23;
                    if (_cursor.isNull(_cursorIndexOfHasRegister)) {
                        _tmp_23 = null;
                    } else {
                        _tmp_23 = _cursor.getInt(_cursorIndexOfHasRegister);
                    }
                    if (_tmp_23 == null) {
                        _tmpHasRegister = null;
                    } else {
                        _tmpHasRegister = _tmp_23 != 0;
                    }
                    // hasSecureConfig is read as a primitive with no isNull check; for rows saved
                    // by insert the column is always 0 or 1 inside this branch, giving false or
                    // true respectively.
                    final boolean _tmpHasSecureConfig;
                    final int _tmp_24;
                    _tmp_24 = _cursor.getInt(_cursorIndexOfHasSecureConfig);
                    _tmpHasSecureConfig = _tmp_24 != 0;
                    _tmpUserConfig = new UserConfig(_tmpCanAddUser,_tmpHasRegister,_tmpHasSecureConfig);
                }
                final VideoCallConfig _tmpVideoCallConfig;
                // VideoCallConfig depends on hasVideoCall alone.
                if ( ! (_cursor.isNull(_cursorIndexOfHasVideoCall))) {
                    final Boolean _tmpHasVideoCall;
                    final Integer _tmp_25;
                    if (_cursor.isNull(_cursorIndexOfHasVideoCall)) {
                        _tmp_25 = null;
                    } else {
                        _tmp_25 = _cursor.getInt(_cursorIndexOfHasVideoCall);
                    }
                    if (_tmp_25 == null) {
                        _tmpHasVideoCall = null;
                    } else {
                        _tmpHasVideoCall = _tmp_25 != 0;
                    }
                    _tmpVideoCallConfig = new VideoCallConfig(_tmpHasVideoCall);
                } else {
                    _tmpVideoCallConfig = null;
                }
                final VitalConfig _tmpVitalConfig;
                // VitalConfig exists if any of canAddVital, hasSecondaryVitals or hasVitals holds
                // a value.
                if (_cursor.isNull(_cursorIndexOfCanAddVital)
                        && _cursor.isNull(_cursorIndexOfHasSecondaryVitals)
                        && _cursor.isNull(_cursorIndexOfHasVitals)) {
                    _tmpVitalConfig = null;
                } else {
                    final Boolean _tmpCanAddVital;
                    final Integer _tmp_26;
                    if (_cursor.isNull(_cursorIndexOfCanAddVital)) {
                        _tmp_26 = null;
                    } else {
                        _tmp_26 = _cursor.getInt(_cursorIndexOfCanAddVital);
                    }
                    if (_tmp_26 == null) {
                        _tmpCanAddVital = null;
                    } else {
                        _tmpCanAddVital = _tmp_26 != 0;
                    }
                    final Boolean _tmpHasSecondaryVitals;
                    final Integer _tmp_27;
                    if (_cursor.isNull(_cursorIndexOfHasSecondaryVitals)) {
                        _tmp_27 = null;
                    } else {
                        _tmp_27 = _cursor.getInt(_cursorIndexOfHasSecondaryVitals);
                    }
                    if (_tmp_27 == null) {
                        _tmpHasSecondaryVitals = null;
                    } else {
                        _tmpHasSecondaryVitals = _tmp_27 != 0;
                    }
                    final Boolean _tmpHasVitals;
                    final Integer _tmp_28;
                    if (_cursor.isNull(_cursorIndexOfHasVitals)) {
                        _tmp_28 = null;
                    } else {
                        _tmp_28 = _cursor.getInt(_cursorIndexOfHasVitals);
                    }
                    if (_tmp_28 == null) {
                        _tmpHasVitals = null;
                    } else {
                        _tmpHasVitals = _tmp_28 != 0;
                    }
                    _tmpVitalConfig = new VitalConfig(_tmpCanAddVital,_tmpHasSecondaryVitals,_tmpHasVitals);
                }
                final CallConfig _tmpCallConfig;
                // CallConfig depends on canCaretakerCall alone; since its flag is a primitive
                // boolean it is read with getInt directly, and a stored 0 yields CallConfig(false)
                // while NULL yields no CallConfig.
                if ( ! (_cursor.isNull(_cursorIndexOfCanCaretakerCall))) {
                    final boolean _tmpCanCaretakerCall;
                    final int _tmp_29;
                    _tmp_29 = _cursor.getInt(_cursorIndexOfCanCaretakerCall);
                    _tmpCanCaretakerCall = _tmp_29 != 0;
                    _tmpCallConfig = new CallConfig(_tmpCanCaretakerCall);
                } else {
                    _tmpCallConfig = null;
                }
                final MayaConfig _tmpMayaConfig;
                // MayaConfig mirrors CallConfig: a non-null isMayaEnabled builds the object from a
                // primitive boolean, NULL leaves it null.
                if ( ! (_cursor.isNull(_cursorIndexOfIsMayaEnabled))) {
                    final boolean _tmpIsMayaEnabled;
                    final int _tmp_30;
                    _tmp_30 = _cursor.getInt(_cursorIndexOfIsMayaEnabled);
                    _tmpIsMayaEnabled = _tmp_30 != 0;
                    _tmpMayaConfig = new MayaConfig(_tmpIsMayaEnabled);
                } else {
                    _tmpMayaConfig = null;
                }
                final WidgetConfig _tmpWidgetConfig;
                // WidgetConfig is null only when all eight of its columns are NULL; one non-null
                // flag, say isToDoEnabled = 0, builds a WidgetConfig with false there and null in
                // the other seven.
                if (_cursor.isNull(_cursorIndexOfIsToDoEnabled)
                        && _cursor.isNull(_cursorIndexOfIsAppointmentEnabled)
                        && _cursor.isNull(_cursorIndexOfIsLatestVitalsEnabled)
                        && _cursor.isNull(_cursorIndexOfIsSuggestionsEnabled)
                        && _cursor.isNull(_cursorIndexOfIsCareplanEnabled)
                        && _cursor.isNull(_cursorIndexOfIsAssessmentEnabled)
                        && _cursor.isNull(_cursorIndexOfIsPatientSummaryEnabled)
                        && _cursor.isNull(_cursorIndexOfIsHealthScoreEnabled)) {
                    _tmpWidgetConfig = null;
                } else {
                    final Boolean _tmpIsToDoEnabled;
                    final Integer _tmp_31;
                    if (_cursor.isNull(_cursorIndexOfIsToDoEnabled)) {
                        _tmp_31 = null;
                    } else {
                        _tmp_31 = _cursor.getInt(_cursorIndexOfIsToDoEnabled);
                    }
                    if (_tmp_31 == null) {
                        _tmpIsToDoEnabled = null;
                    } else {
                        _tmpIsToDoEnabled = _tmp_31 != 0;
                    }
                    final Boolean _tmpIsAppointmentEnabled;
                    final Integer _tmp_32;
                    if (_cursor.isNull(_cursorIndexOfIsAppointmentEnabled)) {
                        _tmp_32 = null;
                    } else {
                        _tmp_32 = _cursor.getInt(_cursorIndexOfIsAppointmentEnabled);
                    }
                    if (_tmp_32 == null) {
                        _tmpIsAppointmentEnabled = null;
                    } else {
                        _tmpIsAppointmentEnabled = _tmp_32 != 0;
                    }
                    final Boolean _tmpIsLatestVitalsEnabled;
                    final Integer _tmp_33;
                    if (_cursor.isNull(_cursorIndexOfIsLatestVitalsEnabled)) {
                        _tmp_33 = null;
                    } else {
                        _tmp_33 = _cursor.getInt(_cursorIndexOfIsLatestVitalsEnabled);
                    }
                    if (_tmp_33 == null) {
                        _tmpIsLatestVitalsEnabled = null;
                    } else {
                        _tmpIsLatestVitalsEnabled = _tmp_33 != 0;
                    }
                    final Boolean _tmpIsSuggestionsEnabled;
                    final Integer _tmp_34;
                    if (_cursor.isNull(_cursorIndexOfIsSuggestionsEnabled)) {
                        _tmp_34 = null;
                    } else {
                        _tmp_34 = _cursor.getInt(_cursorIndexOfIsSuggestionsEnabled);
                    }
                    if (_tmp_34 == null) {
                        _tmpIsSuggestionsEnabled = null;
                    } else {
                        _tmpIsSuggestionsEnabled = _tmp_34 != 0;
                    }
                    final Boolean _tmpIsCareplanEnabled;
                    final Integer _tmp_35;
                    if (_cursor.isNull(_cursorIndexOfIsCareplanEnabled)) {
                        _tmp_35 = null;
                    } else {
                        _tmp_35 = _cursor.getInt(_cursorIndexOfIsCareplanEnabled);
                    }
                    if (_tmp_35 == null) {
                        _tmpIsCareplanEnabled = null;
                    } else {
                        _tmpIsCareplanEnabled = _tmp_35 != 0;
                    }
                    final Boolean _tmpIsAssessmentEnabled;
                    final Integer _tmp_36;
                    if (_cursor.isNull(_cursorIndexOfIsAssessmentEnabled)) {
                        _tmp_36 = null;
                    } else {
                        _tmp_36 = _cursor.getInt(_cursorIndexOfIsAssessmentEnabled);
                    }
                    if (_tmp_36 == null) {
                        _tmpIsAssessmentEnabled = null;
                    } else {
                        _tmpIsAssessmentEnabled = _tmp_36 != 0;
                    }
                    final Boolean _tmpIsPatientSummaryEnabled;
                    final Integer _tmp_37;
                    if (_cursor.isNull(_cursorIndexOfIsPatientSummaryEnabled)) {
                        _tmp_37 = null;
                    } else {
                        _tmp_37 = _cursor.getInt(_cursorIndexOfIsPatientSummaryEnabled);
                    }
                    if (_tmp_37 == null) {
                        _tmpIsPatientSummaryEnabled = null;
                    } else {
                        _tmpIsPatientSummaryEnabled = _tmp_37 != 0;
                    }
                    final Boolean _tmpIsHealthScoreEnabled;
                    final Integer _tmp_38;
                    if (_cursor.isNull(_cursorIndexOfIsHealthScoreEnabled)) {
                        _tmp_38 = null;
                    } else {
                        _tmp_38 = _cursor.getInt(_cursorIndexOfIsHealthScoreEnabled);
                    }
                    if (_tmp_38 == null) {
                        _tmpIsHealthScoreEnabled = null;
                    } else {
                        _tmpIsHealthScoreEnabled = _tmp_38 != 0;
                    }
                    // The eight flags are passed in column order, isToDoEnabled first and
                    // isHealthScoreEnabled last.
                    _tmpWidgetConfig = new WidgetConfig(_tmpIsToDoEnabled,_tmpIsAppointmentEnabled,_tmpIsLatestVitalsEnabled,_tmpIsSuggestionsEnabled,_tmpIsCareplanEnabled,_tmpIsAssessmentEnabled,_tmpIsPatientSummaryEnabled,_tmpIsHealthScoreEnabled);
                }
                // The Configuration constructor takes its arguments in its own order, not column
                // order: tenantId, the fifteen groups from AppConfig to UserConfig, then version,
                // then VideoCall, Vital, Call, Maya and Widget, with updatedOn last. Passing them
                // in column order would put values in the wrong fields.
                _item = new Configuration(_tmpTenantId,_tmpAppConfig,_tmpAppointmentConfig,_tmpAssessmentConfig,_tmpCareplanConfig,_tmpChatConfig,_tmpCrediantalsConfig,_tmpDeviceConfig,_tmpFeedConfig,_tmpHealthScoreConfig,_tmpMedicalReportConfig,_tmpMedicineConfig,_tmpNoteConfig,_tmpPatientSummaryConfig,_tmpUserConfig,_tmpVersion,_tmpVideoCallConfig,_tmpVitalConfig,_tmpCallConfig,_tmpMayaConfig,_tmpWidgetConfig,_tmpUpdatedOn);
                _result.add(_item);
            }
            // The list is returned from inside the try, so the finally block still closes the
            // cursor and releases the query before the caller receives it.
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both normal return and
            // exception, so neither is left open or out of the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * get loads the row for one tenantId using the same column-to-object rules as getAll; it
     * returns null when no row matches.
     */
    @Override
    public Configuration get(String tenantId) {
        final String _sql = "SELECT * FROM configurations WHERE tenantId =?";
        // The pooled query is acquired with room for exactly one argument, matching the single
        // placeholder in the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tenantId is bound as NULL, and since SQL equality never matches NULL the query
        // finds nothing and get returns null.
        if (tenantId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tenantId);
        }
        // The cursor returned here is owned by this method and closed in the finally block below
        // together with the pooled query.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
            final int _cursorIndexOfPrimaryColor = _cursor.getColumnIndexOrThrow("primaryColor");
            final int _cursorIndexOfPrimaryDark = _cursor.getColumnIndexOrThrow("primaryDark");
            final int _cursorIndexOfPrivacyPolicyUrl = _cursor.getColumnIndexOrThrow("privacyPolicyUrl");
            final int _cursorIndexOfSecondaryColor = _cursor.getColumnIndexOrThrow("secondaryColor");
            final int _cursorIndexOfSupportEmail = _cursor.getColumnIndexOrThrow("supportEmail");
            final int _cursorIndexOfSupportPhone = _cursor.getColumnIndexOrThrow("supportPhone");
            final int _cursorIndexOfCanChat = _cursor.getColumnIndexOrThrow("canChat");
            final int _cursorIndexOfCanRequest = _cursor.getColumnIndexOrThrow("canRequest");
            final int _cursorIndexOfHasAppointments = _cursor.getColumnIndexOrThrow("hasAppointments");
            final int _cursorIndexOfHasAssessment = _cursor.getColumnIndexOrThrow("hasAssessment");
            final int _cursorIndexOfHasCareplan = _cursor.getColumnIndexOrThrow("hasCareplan");
            final int _cursorIndexOfCanAssignCareplan = _cursor.getColumnIndexOrThrow("canAssignCareplan");
            final int _cursorIndexOfCanAddGroup = _cursor.getColumnIndexOrThrow("canAddGroup");
            final int _cursorIndexOfHasChat = _cursor.getColumnIndexOrThrow("hasChat");
            final int _cursorIndexOfCanUpload = _cursor.getColumnIndexOrThrow("canUpload");
            final int _cursorIndexOfHasCredentials = _cursor.getColumnIndexOrThrow("hasCredentials");
            final int _cursorIndexOfHasDevices = _cursor.getColumnIndexOrThrow("hasDevices");
            final int _cursorIndexOfCanSearchConfig = _cursor.getColumnIndexOrThrow("canSearchConfig");
            final int _cursorIndexOfHasFeed = _cursor.getColumnIndexOrThrow("hasFeed");
            final int _cursorIndexOfCanCalculate = _cursor.getColumnIndexOrThrow("canCalculate");
            final int _cursorIndexOfHasHealthScore = _cursor.getColumnIndexOrThrow("hasHealthScore");
            final int _cursorIndexOfHasMedicalReport = _cursor.getColumnIndexOrThrow("hasMedicalReport");
            final int _cursorIndexOfCanAddMedicine = _cursor.getColumnIndexOrThrow("canAddMedicine");
            final int _cursorIndexOfCanAddPrescription = _cursor.getColumnIndexOrThrow("canAddPrescription");
            final int _cursorIndexOfHasMedicines = _cursor.getColumnIndexOrThrow("hasMedicines");
            final int _cursorIndexOfHasPrescriptions = _cursor.getColumnIndexOrThrow("hasPrescriptions");
            final int _cursorIndexOfHasNote = _cursor.getColumnIndexOrThrow("hasNote");
            final int _cursorIndexOfHasPatientSummary = _cursor.getColumnIndexOrThrow("hasPatientSummary");
            final int _cursorIndexOfCanAddUser = _cursor.getColumnIndexOrThrow("canAddUser");
            final int _cursorIndexOfHasRegister = _cursor.getColumnIndexOrThrow("hasRegister");
            final int _cursorIndexOfHasSecureConfig = _cursor.getColumnIndexOrThrow("hasSecureConfig");
            final int _cursorIndexOfHasVideoCall = _cursor.getColumnIndexOrThrow("hasVideoCall");
            final int _cursorIndexOfCanAddVital = _cursor.getColumnIndexOrThrow("canAddVital");
            final int _cursorIndexOfHasSecondaryVitals = _cursor.getColumnIndexOrThrow("hasSecondaryVitals");
            final int _cursorIndexOfHasVitals = _cursor.getColumnIndexOrThrow("hasVitals");
            final int _cursorIndexOfCanCaretakerCall = _cursor.getColumnIndexOrThrow("canCaretakerCall");
            final int _cursorIndexOfIsMayaEnabled = _cursor.getColumnIndexOrThrow("isMayaEnabled");
            final int _cursorIndexOfIsToDoEnabled = _cursor.getColumnIndexOrThrow("isToDoEnabled");
            final int _cursorIndexOfIsAppointmentEnabled = _cursor.getColumnIndexOrThrow("isAppointmentEnabled");
            final int _cursorIndexOfIsLatestVitalsEnabled = _cursor.getColumnIndexOrThrow("isLatestVitalsEnabled");
            final int _cursorIndexOfIsSuggestionsEnabled = _cursor.getColumnIndexOrThrow("isSuggestionsEnabled");
            final int _cursorIndexOfIsCareplanEnabled = _cursor.getColumnIndexOrThrow("isCareplanEnabled");
            final int _cursorIndexOfIsAssessmentEnabled = _cursor.getColumnIndexOrThrow("isAssessmentEnabled");
            final int _cursorIndexOfIsPatientSummaryEnabled = _cursor.getColumnIndexOrThrow("isPatientSummaryEnabled");
            final int _cursorIndexOfIsHealthScoreEnabled = _cursor.getColumnIndexOrThrow("isHealthScoreEnabled");
            final Configuration _result;
            // Only the first matching row is turned into a Configuration; if the WHERE clause
            // matched more than one, the rest are left unread.
            if(_cursor.moveToFirst()) {
                final String _tmpTenantId;
                // tenantId comes back as stored, with no isNull check before getString.
                _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
                final Integer _tmpVersion;
                // A NULL version gives a null Integer here, the same as in getAll.
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                }
                final Long _tmpUpdatedOn;
                if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
                    _tmpUpdatedOn = null;
                } else {
                    _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                }
                final AppConfig _tmpAppConfig;
                // AppConfig is rebuilt only when at least one of the six strings is non-null; all
                // six NULL yields null.
                if (_cursor.isNull(_cursorIndexOfPrimaryColor)
                        && _cursor.isNull(_cursorIndexOfPrimaryDark)
                        && _cursor.isNull(_cursorIndexOfPrivacyPolicyUrl)
                        && _cursor.isNull(_cursorIndexOfSecondaryColor)
                        && _cursor.isNull(_cursorIndexOfSupportEmail)
                        && _cursor.isNull(_cursorIndexOfSupportPhone)) {
                    _tmpAppConfig = null;
                } else {
                    final String _tmpPrimaryColor;
                    _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
                    final String _tmpPrimaryDark;
                    _tmpPrimaryDark = _cursor.getString(_cursorIndexOfPrimaryDark);
                    final String _tmpPrivacyPolicyUrl;
                    _tmpPrivacyPolicyUrl = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
                    final String _tmpSecondaryColor;
                    _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
                    final String _tmpSupportEmail;
                    _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
                    final String _tmpSupportPhone;
                    _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
                    _tmpAppConfig = new AppConfig(_tmpPrimaryColor,_tmpPrimaryDark,_tmpPrivacyPolicyUrl,_tmpSecondaryColor,_tmpSupportEmail,_tmpSupportPhone);
                }
                final AppointmentConfig _tmpAppointmentConfig;
                // As in getAll, AppointmentConfig is null only when its three columns are all
                // NULL; canRequest = 0 alone gives AppointmentConfig(null, false, null).
                if (_cursor.isNull(_cursorIndexOfCanChat)
                        && _cursor.isNull(_cursorIndexOfCanRequest)
                        && _cursor.isNull(_cursorIndexOfHasAppointments)) {
                    _tmpAppointmentConfig = null;
                } else {
                    final Boolean _tmpCanChat;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfCanChat)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfCanChat);
                    }
                    if (_tmp == null) {
                        _tmpCanChat = null;
                    } else {
                        // A non-zero stored value becomes true, zero becomes false.
                        _tmpCanChat = _tmp != 0;
                    }
                    final Boolean _tmpCanRequest;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCanRequest)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCanRequest);
                    }
                    if (_tmp_1 == null) {
                        _tmpCanRequest = null;
                    } else {
                        _tmpCanRequest = _tmp_1 != 0;
                    }
                    final Boolean _tmpHasAppointments;
                    final Integer _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfHasAppointments)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasAppointments);
                    }
                    if (_tmp_2 == null) {
                        _tmpHasAppointments = null;
                    } else {
                        _tmpHasAppointments = _tmp_2 != 0;
                    }
                    _tmpAppointmentConfig = new AppointmentConfig(_tmpCanChat,_tmpCanRequest,_tmpHasAppointments);
                }
                final AssessmentConfig _tmpAssessmentConfig;
                // hasAssessment NULL leaves AssessmentConfig null; a stored 1 gives
                // AssessmentConfig(true).
                if ( ! (_cursor.isNull(_cursorIndexOfHasAssessment))) {
                    final Boolean _tmpHasAssessment;
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfHasAssessment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasAssessment);
                    }
                    if (_tmp_3 == null) {
                        _tmpHasAssessment = null;
                    } else {
                        _tmpHasAssessment = _tmp_3 != 0;
                    }
                    _tmpAssessmentConfig = new AssessmentConfig(_tmpHasAssessment);
                } else {
                    _tmpAssessmentConfig = null;
                }
                final CareplanConfig _tmpCareplanConfig;
                // CareplanConfig is built if either of its two columns is non-null.
                if (_cursor.isNull(_cursorIndexOfHasCareplan)
                        && _cursor.isNull(_cursorIndexOfCanAssignCareplan)) {
                    _tmpCareplanConfig = null;
                } else {
                    final Boolean _tmpHasCareplan;
                    final Integer _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfHasCareplan)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHasCareplan);
                    }
                    if (_tmp_4 == null) {
                        _tmpHasCareplan = null;
                    } else {
                        _tmpHasCareplan = _tmp_4 != 0;
                    }
                    final Boolean _tmpCanAssignCareplan;
                    final Integer _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfCanAssignCareplan)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getInt(_cursorIndexOfCanAssignCareplan);
                    }
                    if (_tmp_5 == null) {
                        _tmpCanAssignCareplan = null;
                    } else {
                        _tmpCanAssignCareplan = _tmp_5 != 0;
                    }
                    _tmpCareplanConfig = new CareplanConfig(_tmpHasCareplan,_tmpCanAssignCareplan);
                }
                final ChatConfig _tmpChatConfig;
                // ChatConfig is built if canAddGroup or hasChat holds a value.
                if (_cursor.isNull(_cursorIndexOfCanAddGroup)
                        && _cursor.isNull(_cursorIndexOfHasChat)) {
                    _tmpChatConfig = null;
                } else {
                    final Boolean _tmpCanAddGroup;
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfCanAddGroup)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfCanAddGroup);
                    }
                    if (_tmp_6 == null) {
                        _tmpCanAddGroup = null;
                    } else {
                        _tmpCanAddGroup = _tmp_6 != 0;
                    }
                    final Boolean _tmpHasChat;
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfHasChat)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHasChat);
                    }
                    if (_tmp_7 == null) {
                        _tmpHasChat = null;
                    } else {
                        _tmpHasChat = _tmp_7 != 0;
                    }
                    _tmpChatConfig = new ChatConfig(_tmpCanAddGroup,_tmpHasChat);
                }
                final CrediantalsConfig _tmpCrediantalsConfig;
                // CrediantalsConfig is built if canUpload or hasCredentials holds a value.
                if (_cursor.isNull(_cursorIndexOfCanUpload)
                        && _cursor.isNull(_cursorIndexOfHasCredentials)) {
                    _tmpCrediantalsConfig = null;
                } else {
                    final Boolean _tmpCanUpload;
                    final Integer _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfCanUpload)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getInt(_cursorIndexOfCanUpload);
                    }
                    if (_tmp_8 == null) {
                        _tmpCanUpload = null;
                    } else {
                        _tmpCanUpload = _tmp_8 != 0;
                    }
                    final Boolean _tmpHasCredentials;
                    final Integer _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfHasCredentials)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getInt(_cursorIndexOfHasCredentials);
                    }
                    if (_tmp_9 == null) {
                        _tmpHasCredentials = null;
                    } else {
                        _tmpHasCredentials = _tmp_9 != 0;
                    }
                    _tmpCrediantalsConfig = new CrediantalsConfig(_tmpCanUpload,_tmpHasCredentials);
                }
                final DeviceConfig _tmpDeviceConfig;
                // DeviceConfig follows its single hasDevices column.
                if ( ! (_cursor.isNull(_cursorIndexOfHasDevices))) {
                    final Boolean _tmpHasDevices;
                    final Integer _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfHasDevices)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getInt(_cursorIndexOfHasDevices);
                    }
                    if (_tmp_10 == null) {
                        _tmpHasDevices = null;
                    } else {
                        _tmpHasDevices = _tmp_10 != 0;
                    }
                    _tmpDeviceConfig = new DeviceConfig(_tmpHasDevices);
                } else {
                    _tmpDeviceConfig = null;
                }
                final FeedConfig _tmpFeedConfig;
                // FeedConfig is built if canSearchConfig or hasFeed holds a value.
                if (_cursor.isNull(_cursorIndexOfCanSearchConfig)
                        && _cursor.isNull(_cursorIndexOfHasFeed)) {
                    _tmpFeedConfig = null;
                } else {
                    final Boolean _tmpCanSearchConfig;
                    final Integer _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfCanSearchConfig)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getInt(_cursorIndexOfCanSearchConfig);
                    }
                    if (_tmp_11 == null) {
                        _tmpCanSearchConfig = null;
                    } else {
                        _tmpCanSearchConfig = _tmp_11 != 0;
                    }
                    final Boolean _tmpHasFeed;
                    final Integer _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfHasFeed)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _cursor.getInt(_cursorIndexOfHasFeed);
                    }
                    if (_tmp_12 == null) {
                        _tmpHasFeed = null;
                    } else {
                        _tmpHasFeed = _tmp_12 != 0;
                    }
                    _tmpFeedConfig = new FeedConfig(_tmpCanSearchConfig,_tmpHasFeed);
                }
                final HealthScoreConfig _tmpHealthScoreConfig;
                // HealthScoreConfig is built if canCalculate or hasHealthScore holds a value.
                if (_cursor.isNull(_cursorIndexOfCanCalculate)
                        && _cursor.isNull(_cursorIndexOfHasHealthScore)) {
                    _tmpHealthScoreConfig = null;
                } else {
                    final Boolean _tmpCanCalculate;
                    final Integer _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfCanCalculate)) {
                        _tmp_13 = null;
                    } else {
                        _tmp_13 = _cursor.getInt(_cursorIndexOfCanCalculate);
                    }
                    if (_tmp_13 == null) {
                        _tmpCanCalculate = null;
                    } else {
                        _tmpCanCalculate = _tmp_13 != 0;
                    }
                    final Boolean _tmpHasHealthScore;
                    final Integer _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfHasHealthScore)) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = _cursor.getInt(_cursorIndexOfHasHealthScore);
                    }
                    if (_tmp_14 == null) {
                        _tmpHasHealthScore = null;
                    } else {
                        _tmpHasHealthScore = _tmp_14 != 0;
                    }
                    _tmpHealthScoreConfig = new HealthScoreConfig(_tmpCanCalculate,_tmpHasHealthScore);
                }
                final MedicalReportConfig _tmpMedicalReportConfig;
                // MedicalReportConfig follows its single column.
                if ( ! (_cursor.isNull(_cursorIndexOfHasMedicalReport))) {
                    final Boolean _tmpHasMedicalReport;
                    final Integer _tmp_15;
                    if (_cursor.isNull(_cursorIndexOfHasMedicalReport)) {
                        _tmp_15 = null;
                    } else {
                        _tmp_15 = _cursor.getInt(_cursorIndexOfHasMedicalReport);
                    }
                    if (_tmp_15 == null) {
                        _tmpHasMedicalReport = null;
                    } else {
                        _tmpHasMedicalReport = _tmp_15 != 0;
                    }
                    _tmpMedicalReportConfig = new MedicalReportConfig(_tmpHasMedicalReport);
                } else {
                    _tmpMedicalReportConfig = null;
                }
                final MedicineConfig _tmpMedicineConfig;
                // MedicineConfig is null only when all four medicine and prescription columns are
                // NULL.
                if (_cursor.isNull(_cursorIndexOfCanAddMedicine)
                        && _cursor.isNull(_cursorIndexOfCanAddPrescription)
                        && _cursor.isNull(_cursorIndexOfHasMedicines)
                        && _cursor.isNull(_cursorIndexOfHasPrescriptions)) {
                    _tmpMedicineConfig = null;
                } else {
                    final Boolean _tmpCanAddMedicine;
                    final Integer _tmp_16;
                    if (_cursor.isNull(_cursorIndexOfCanAddMedicine)) {
                        _tmp_16 = null;
                    } else {
                        _tmp_16 = _cursor.getInt(_cursorIndexOfCanAddMedicine);
                    }
                    if (_tmp_16 == null) {
                        _tmpCanAddMedicine = null;
                    } else {
                        _tmpCanAddMedicine = _tmp_16 != 0;
                    }
                    final Boolean _tmpCanAddPrescription;
                    final Integer _tmp_17;
                    if (_cursor.isNull(_cursorIndexOfCanAddPrescription)) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = _cursor.getInt(_cursorIndexOfCanAddPrescription);
                    }
                    if (_tmp_17 == null) {
                        _tmpCanAddPrescription = null;
                    } else {
                        _tmpCanAddPrescription = _tmp_17 != 0;
                    }
                    final Boolean _tmpHasMedicines;
                    final Integer _tmp_18;
                    if (_cursor.isNull(_cursorIndexOfHasMedicines)) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = _cursor.getInt(_cursorIndexOfHasMedicines);
                    }
                    if (_tmp_18 == null) {
                        _tmpHasMedicines = null;
                    } else {
                        _tmpHasMedicines = _tmp_18 != 0;
                    }
                    final Boolean _tmpHasPrescriptions;
                    final Integer _tmp_19;
                    if (_cursor.isNull(_cursorIndexOfHasPrescriptions)) {
                        _tmp_19 = null;
                    } else {
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHasPrescriptions);
                    }
                    if (_tmp_19 == null) {
                        _tmpHasPrescriptions = null;
                    } else {
                        _tmpHasPrescriptions = _tmp_19 != 0;
                    }
                    _tmpMedicineConfig = new MedicineConfig(_tmpCanAddMedicine,_tmpCanAddPrescription,_tmpHasMedicines,_tmpHasPrescriptions);
                }
                final NoteConfig _tmpNoteConfig;
                // NoteConfig follows its single hasNote column.
                if ( ! (_cursor.isNull(_cursorIndexOfHasNote))) {
                    final Boolean _tmpHasNote;
                    final Integer _tmp_20;
                    if (_cursor.isNull(_cursorIndexOfHasNote)) {
                        _tmp_20 = null;
                    } else {
                        _tmp_20 = _cursor.getInt(_cursorIndexOfHasNote);
                    }
                    if (_tmp_20 == null) {
                        _tmpHasNote = null;
                    } else {
                        _tmpHasNote = _tmp_20 != 0;
                    }
                    _tmpNoteConfig = new NoteConfig(_tmpHasNote);
                } else {
                    _tmpNoteConfig = null;
                }
                final PatientSummaryConfig _tmpPatientSummaryConfig;
                // PatientSummaryConfig follows its single column.
                if ( ! (_cursor.isNull(_cursorIndexOfHasPatientSummary))) {
                    final Boolean _tmpHasPatientSummary;
                    final Integer _tmp_21;
                    if (_cursor.isNull(_cursorIndexOfHasPatientSummary)) {
                        _tmp_21 = null;
                    } else {
                        _tmp_21 = _cursor.getInt(_cursorIndexOfHasPatientSummary);
                    }
                    if (_tmp_21 == null) {
                        _tmpHasPatientSummary = null;
                    } else {
                        _tmpHasPatientSummary = _tmp_21 != 0;
                    }
                    _tmpPatientSummaryConfig = new PatientSummaryConfig(_tmpHasPatientSummary);
                } else {
                    _tmpPatientSummaryConfig = null;
                }
                final UserConfig _tmpUserConfig;
                // UserConfig is built if any of its three columns is non-null; a row saved with
                // UserConfig(null, null, false) stores NULL, NULL, 0 and is read back here as
                // UserConfig(null, null, false) because the third column is non-null.
                if (_cursor.isNull(_cursorIndexOfCanAddUser)
                        && _cursor.isNull(_cursorIndexOfHasRegister)
                        && _cursor.isNull(_cursorIndexOfHasSecureConfig)) {
                    _tmpUserConfig = null;
                } else {
                    final Boolean _tmpCanAddUser;
                    final Integer _tmp_22;
                    if (_cursor.isNull(_cursorIndexOfCanAddUser)) {
                        _tmp_22 = null;
                    } else {
                        _tmp_22 = _cursor.getInt(_cursorIndexOfCanAddUser);
                    }
                    if (_tmp_22 == null) {
                        _tmpCanAddUser = null;
                    } else {
                        _tmpCanAddUser = _tmp_22 != 0;
                    }
                    final Boolean _tmpHasRegister;
                    final Integer _tmp_23;
                    if (_cursor.isNull(_cursorIndexOfHasRegister)) {
                        _tmp_23 = null;
                    } else {
                        _tmp_23 = _cursor.getInt(_cursorIndexOfHasRegister);
                    }
                    if (_tmp_23 == null) {
                        _tmpHasRegister = null;
                    } else {
                        _tmpHasRegister = _tmp_23 != 0;
                    }
                    final boolean _tmpHasSecureConfig;
                    final int _tmp_24;
                    // hasSecureConfig is read as a primitive; inside this branch rows saved by
                    // insert hold 0 or 1 in this column.
                    _tmp_24 = _cursor.getInt(_cursorIndexOfHasSecureConfig);
                    _tmpHasSecureConfig = _tmp_24 != 0;
                    _tmpUserConfig = new UserConfig(_tmpCanAddUser,_tmpHasRegister,_tmpHasSecureConfig);
                }
                final VideoCallConfig _tmpVideoCallConfig;
                // VideoCallConfig follows its single column.
                if ( ! (_cursor.isNull(_cursorIndexOfHasVideoCall))) {
                    final Boolean _tmpHasVideoCall;
                    final Integer _tmp_25;
                    if (_cursor.isNull(_cursorIndexOfHasVideoCall)) {
                        _tmp_25 = null;
                    } else {
                        _tmp_25 = _cursor.getInt(_cursorIndexOfHasVideoCall);
                    }
                    if (_tmp_25 == null) {
                        _tmpHasVideoCall = null;
                    } else {
                        _tmpHasVideoCall = _tmp_25 != 0;
                    }
                    _tmpVideoCallConfig = new VideoCallConfig(_tmpHasVideoCall);
                } else {
                    _tmpVideoCallConfig = null;
                }
                final VitalConfig _tmpVitalConfig;
                // VitalConfig is built if any of its three columns is non-null.
                if (_cursor.isNull(_cursorIndexOfCanAddVital)
                        && _cursor.isNull(_cursorIndexOfHasSecondaryVitals)
                        && _cursor.isNull(_cursorIndexOfHasVitals)) {
                    _tmpVitalConfig = null;
                } else {
                    final Boolean _tmpCanAddVital;
                    final Integer _tmp_26;
                    if (_cursor.isNull(_cursorIndexOfCanAddVital)) {
                        _tmp_26 = null;
                    } else {
                        _tmp_26 = _cursor.getInt(_cursorIndexOfCanAddVital);
                    }
                    if (_tmp_26 == null) {
                        _tmpCanAddVital = null;
                    } else {
                        _tmpCanAddVital = _tmp_26 != 0;
                    }
                    final Boolean _tmpHasSecondaryVitals;
                    final Integer _tmp_27;
                    if (_cursor.isNull(_cursorIndexOfHasSecondaryVitals)) {
                        _tmp_27 = null;
                    } else {
                        _tmp_27 = _cursor.getInt(_cursorIndexOfHasSecondaryVitals);
                    }
                    if (_tmp_27 == null) {
                        _tmpHasSecondaryVitals = null;
                    } else {
                        _tmpHasSecondaryVitals = _tmp_27 != 0;
                    }
                    final Boolean _tmpHasVitals;
                    final Integer _tmp_28;
                    if (_cursor.isNull(_cursorIndexOfHasVitals)) {
                        _tmp_28 = null;
                    } else {
                        _tmp_28 = _cursor.getInt(_cursorIndexOfHasVitals);
                    }
                    if (_tmp_28 == null) {
                        _tmpHasVitals = null;
                    } else {
                        _tmpHasVitals = _tmp_28 != 0;
                    }
                    _tmpVitalConfig = new VitalConfig(_tmpCanAddVital,_tmpHasSecondaryVitals,_tmpHasVitals);
                }
                final CallConfig _tmpCallConfig;
                // CallConfig is built only when canCaretakerCall is non-null; its primitive flag
                // is read with getInt directly.
                if ( ! (_cursor.isNull(_cursorIndexOfCanCaretakerCall))) {
                    final boolean _tmpCanCaretakerCall;
                    final int _tmp_29;
                    _tmp_29 = _cursor.getInt(_cursorIndexOfCanCaretakerCall);
                    _tmpCanCaretakerCall = _tmp_29 != 0;
                    _tmpCallConfig = new CallConfig(_tmpCanCaretakerCall);
                } else {
                    _tmpCallConfig = null;
                }
                final MayaConfig _tmpMayaConfig;
                // MayaConfig is built only when isMayaEnabled is non-null; a stored 1 gives
                // MayaConfig(true).
                if ( ! (_cursor.isNull(_cursorIndexOfIsMayaEnabled))) {
                    final boolean _tmpIsMayaEnabled;
                    final int _tmp_30;
                    _tmp_30 = _cursor.getInt(_cursorIndexOfIsMayaEnabled);
                    _tmpIsMayaEnabled = _tmp_30 != 0;
                    _tmpMayaConfig = new MayaConfig(_tmpIsMayaEnabled);
                } else {
                    _tmpMayaConfig = null;
                }
                final WidgetConfig _tmpWidgetConfig;
                // WidgetConfig is null only when all eight widget columns are NULL.
                if (_cursor.isNull(_cursorIndexOfIsToDoEnabled)
                        && _cursor.isNull(_cursorIndexOfIsAppointmentEnabled)
                        && _cursor.isNull(_cursorIndexOfIsLatestVitalsEnabled)
                        && _cursor.isNull(_cursorIndexOfIsSuggestionsEnabled)
                        && _cursor.isNull(_cursorIndexOfIsCareplanEnabled)
                        && _cursor.isNull(_cursorIndexOfIsAssessmentEnabled)
                        && _cursor.isNull(_cursorIndexOfIsPatientSummaryEnabled)
                        && _cursor.isNull(_cursorIndexOfIsHealthScoreEnabled)) {
                    _tmpWidgetConfig = null;
                } else {
                    final Boolean _tmpIsToDoEnabled;
                    final Integer _tmp_31;
                    if (_cursor.isNull(_cursorIndexOfIsToDoEnabled)) {
                        _tmp_31 = null;
                    } else {
                        _tmp_31 = _cursor.getInt(_cursorIndexOfIsToDoEnabled);
                    }
                    if (_tmp_31 == null) {
                        _tmpIsToDoEnabled = null;
                    } else {
                        _tmpIsToDoEnabled = _tmp_31 != 0;
                    }
                    final Boolean _tmpIsAppointmentEnabled;
                    final Integer _tmp_32;
                    if (_cursor.isNull(_cursorIndexOfIsAppointmentEnabled)) {
                        _tmp_32 = null;
                    } else {
                        _tmp_32 = _cursor.getInt(_cursorIndexOfIsAppointmentEnabled);
                    }
                    if (_tmp_32 == null) {
                        _tmpIsAppointmentEnabled = null;
                    } else {
                        _tmpIsAppointmentEnabled = _tmp_32 != 0;
                    }
                    final Boolean _tmpIsLatestVitalsEnabled;
                    final Integer _tmp_33;
                    if (_cursor.isNull(_cursorIndexOfIsLatestVitalsEnabled)) {
                        _tmp_33 = null;
                    } else {
                        _tmp_33 = _cursor.getInt(_cursorIndexOfIsLatestVitalsEnabled);
                    }
                    if (_tmp_33 == null) {
                        _tmpIsLatestVitalsEnabled = null;
                    } else {
                        _tmpIsLatestVitalsEnabled = _tmp_33 != 0;
                    }
                    final Boolean _tmpIsSuggestionsEnabled;
                    final Integer _tmp_34;
                    if (_cursor.isNull(_cursorIndexOfIsSuggestionsEnabled)) {
                        _tmp_34 = null;
                    } else {
                        _tmp_34 = _cursor.getInt(_cursorIndexOfIsSuggestionsEnabled);
                    }
                    if (_tmp_34 == null) {
                        _tmpIsSuggestionsEnabled = null;
                    } else {
                        _tmpIsSuggestionsEnabled = _tmp_34 != 0;
                    }
                    final Boolean _tmpIsCareplanEnabled;
                    final Integer _tmp_35;
                    if (_cursor.isNull(_cursorIndexOfIsCareplanEnabled)) {
                        _tmp_35 = null;
                    } else {
                        _tmp_35 = _cursor.getInt(_cursorIndexOfIsCareplanEnabled);
                    }
                    if (_tmp_35 == null) {
                        _tmpIsCareplanEnabled = null;
                    } else {
                        _tmpIsCareplanEnabled = _tmp_35 != 0;
                    }
                    final Boolean _tmpIsAssessmentEnabled;
                    final Integer _tmp_36;
                    if (_cursor.isNull(_cursorIndexOfIsAssessmentEnabled)) {
                        _tmp_36 = null;
                    } else {
                        _tmp_36 = _cursor.getInt(_cursorIndexOfIsAssessmentEnabled);
                    }
                    if (_tmp_36 == null) {
                        _tmpIsAssessmentEnabled = null;
                    } else {
                        _tmpIsAssessmentEnabled = _tmp_36 != 0;
                    }
                    final Boolean _tmpIsPatientSummaryEnabled;
                    final Integer _tmp_37;
                    if (_cursor.isNull(_cursorIndexOfIsPatientSummaryEnabled)) {
                        _tmp_37 = null;
                    } else {
                        _tmp_37 = _cursor.getInt(_cursorIndexOfIsPatientSummaryEnabled);
                    }
                    if (_tmp_37 == null) {
                        _tmpIsPatientSummaryEnabled = null;
                    } else {
                        _tmpIsPatientSummaryEnabled = _tmp_37 != 0;
                    }
                    final Boolean _tmpIsHealthScoreEnabled;
                    final Integer _tmp_38;
                    if (_cursor.isNull(_cursorIndexOfIsHealthScoreEnabled)) {
                        _tmp_38 = null;
                    } else {
                        _tmp_38 = _cursor.getInt(_cursorIndexOfIsHealthScoreEnabled);
                    }
                    if (_tmp_38 == null) {
                        _tmpIsHealthScoreEnabled = null;
                    } else {
                        _tmpIsHealthScoreEnabled = _tmp_38 != 0;
                    }
                    _tmpWidgetConfig = new WidgetConfig(_tmpIsToDoEnabled,_tmpIsAppointmentEnabled,_tmpIsLatestVitalsEnabled,_tmpIsSuggestionsEnabled,_tmpIsCareplanEnabled,_tmpIsAssessmentEnabled,_tmpIsPatientSummaryEnabled,_tmpIsHealthScoreEnabled);
                }
                // Arguments follow the Configuration constructor's order, with version after
                // UserConfig and updatedOn last, exactly as in getAll.
                _result = new Configuration(_tmpTenantId,_tmpAppConfig,_tmpAppointmentConfig,_tmpAssessmentConfig,_tmpCareplanConfig,_tmpChatConfig,_tmpCrediantalsConfig,_tmpDeviceConfig,_tmpFeedConfig,_tmpHealthScoreConfig,_tmpMedicalReportConfig,_tmpMedicineConfig,_tmpNoteConfig,_tmpPatientSummaryConfig,_tmpUserConfig,_tmpVersion,_tmpVideoCallConfig,_tmpVitalConfig,_tmpCallConfig,_tmpMayaConfig,_tmpWidgetConfig,_tmpUpdatedOn);
            } else {
                // No matching row leaves the cursor empty, so moveToFirst fails and the caller
                // gets null instead of an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including the null
            // result and any exception thrown while reading.
            _cursor.close();
            _statement.release();
        }
    }
}
