/*
 * Saves one blood pressure result (Hp, Lp, HR, timestamp) to the local database and then runs the
 * shared BP_InAuthor instance, only when ServerConfig.enabled is true.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.cloud.config.ServerConfig;
import com.ellelor.communication.cloud.data.BP_InAuthor;
import com.ellelor.communication.cloud.data.DataBaseTools;
import com.ellelor.communication.cloud.data.Data_BP_Result;
import com.ellelor.communication.cloud.data.Make_Data_Util;

public class A1DBtools {
    public void save(Context context,
                     String userName,
                     String mac,
                     String type,
                     int Hp,
                     int Lp,
                     int HR,
                     long TS) {
        if (ServerConfig.enabled) {
            Data_BP_Result addGroupItem = Make_Data_Util.makeDataSingleBp(userName,
                    Hp,
                    Lp,
                    HR, type, mac, TS);
            DataBaseTools db = new DataBaseTools(context);
            // The record goes into the TB_BPMeasureResult table, and the values reach it
            // unchanged.
            db.addData("TB_BPMeasureResult", addGroupItem);
            BP_InAuthor uploadAuthor = BP_InAuthor.getInstance();
            // initAuthor comes before run, so that the singleton works with this call's context
            // and user.
            uploadAuthor.initAuthor(context, userName);
            uploadAuthor.run();
        }
    }
}
