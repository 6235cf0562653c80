/*
 * Runs the data-download exchange with a blood-pressure meter and turns the received records into
 * one JSON string for the callback. syncData clears all state and sends the reset command. After
 * that, onDataReceived reacts to each incoming frame, chosen by its first byte, by sending the
 * next command. A time-set acknowledgement asks for the storage info of store dataType. An info
 * frame with pending records starts a record transfer, and records arrive as 18-byte packets in
 * groups of ten. When the last packet of a store arrives, the time is set again to move on to the
 * second store. After the second store, the device is told to end, disconnected, and the JSON is
 * delivered. The buffer, both record lists, the packet counter, dataType and the JSON arrays
 * persist across calls.
 */
package com.valberia.sdk.device;

import android.util.Log;

import com.valberia.sdk.base.BaseCommunicateManager;
import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.callback.CommunicateCallback;
import com.valberia.sdk.callback.ContectDeviceInterface;
import com.valberia.sdk.connect.ValberiaSdk;
import com.valberia.sdk.tools.DataBuffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Valberia08ABT extends ValberiaDevice implements ContectDeviceInterface {
	String TAG = "Valberia08ABT";
	//通信回调
	private CommunicateCallback callback;
	//通信对象
	BaseCommunicateManager communicationManager;
	//总包数
	int  packageCount = 0;
	//设备总的数据条数
	int allCount = 0;
	//还有多少条数据未上传
	int unUpLoad = 0;
	//正在接收具体数据的哪一组
	int lastPackageNum = 10;
	/**
	 * Counts the storage-info requests sent so far. Values 0 and 1 select the store in
	 * getStoreageInfo. Once it reaches 2, the next completed store ends the session.
	 */
	int dataType = 0;
	//主json
	private JSONArray jsonArray = new JSONArray();
	//主json－从json－数据集
	private JSONArray dataJsonArray = new JSONArray();
	
	@Override
	public void connect(CommunicateCallback callback) {
		this.callback = callback;
		// setCommunicationManager must already have run, because the connection is made through
		// that manager.
		communicationManager.connect(this.getDevice(),callback);
	}

	@Override
	public void disconnect() {
		communicationManager.disconnect();
	}
	
	
	/**
	 * Collects the bytes of all notifications, because a frame may arrive split across several
	 * calls.
	 */
	DataBuffer buffer = new DataBuffer();

	@Override
	public void sendData(byte[] data) {
	}

	@Override
	public void readtimeData() {
		Log.e(TAG,"不支持实时的设备");
	}
	
	/**
	 * tempList holds the records of the group now being received. realList holds the records of
	 * groups that arrived complete and in order.
	 */
	public List<BloodPressure> tempList = new ArrayList<Valberia08ABT.BloodPressure>();
	public  List<BloodPressure> realList = new ArrayList<Valberia08ABT.BloodPressure>();
	
	@Override
	public void onDataReceived(byte[] data) {
		buffer.addData(data);
		// Only the first buffered byte picks the branch. A buffer starting with any other value
		// falls to default and is kept unchanged.
		byte head = buffer.getHead();
		switch (head) {
		case -31:
			/*血压数据*/
			while (buffer.getSize()>=18) {
				if(buffer.getHead()==-31){
					byte[] rightData = buffer.getData(18);
					BloodPressure bloodPressure = byteToBloodPressure(rightData);
					tempList.add(bloodPressure);
					// The value 10 marks the start of a new group, so the expected packet index
					// becomes 0.
					if(lastPackageNum==10){
						lastPackageNum = 0;
					}
					// The low nibble of byte 1 is the packet index within a group, and packets
					// must arrive as 0 to 9 in order. For example, after packets 0 to 4 the
					// counter is 5, and packet 5 moves it to 6.
					if(lastPackageNum==(rightData[1]&0x0f)){
						lastPackageNum++;
						// A tenth packet without the 0x40 end flag means more groups follow, so
						// this group is committed and getSingleData(1) asks for the next one.
						if(lastPackageNum == 10 && (rightData[1]&0x40)==0 ){
							/**说明这个包还未发完*/
							for (int i = 0; i < tempList.size(); i++) {
								realList.add(tempList.get(i));
							}
							tempList.clear();
							buffer.clear();
							communicationManager.sendData(Valberia08ABTCmd.getSingleData(1));
							
							
						}else if((rightData[1]&0x40)!=0 && buffer.getSize()==0){
							/**说明这是传输完成的命令*/
							for (int i = 0; i < tempList.size(); i++) {
								realList.add(tempList.get(i));
							}
							tempList.clear();
							buffer.clear();
							Log.e(TAG,"共有数据" + realList.size());
							// Each committed record becomes one JSON object with string values.
							// dataJsonArray is reset only by syncData, so it gathers the records
							// of both stores.
							for (int i = 0; i < realList.size(); i++) {
								JSONObject jsonObject = new JSONObject(); 
								BloodPressure pressure = realList.get(i);
								try {
									jsonObject.put("WorkingMode", pressure.mode);
									//获取当前测量类型
									jsonObject.put("MeasureMode", pressure.measure);
									//获取当前时间
									jsonObject.put("Date",pressure.date);
									//获取当前状态
									jsonObject.put("Status",pressure.status);
									//获取当前收缩压(即最高血压)
									jsonObject.put("SystolicPressure", pressure.high);
								  // 获取当前舒张压(即最低血压)
									jsonObject.put("DiastolicPressure", pressure.low);
								   //获取当前平均压
									jsonObject.put("AvgPressure", pressure.avg);
								   // 获取当前脉搏率
									jsonObject.put("PulseRate",pressure.pr);
									dataJsonArray.put(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							}
							JSONObject jsonRoot = new JSONObject();
							try {
								jsonRoot.put("Root", "Data Received");
								jsonRoot.put("Info", jsonArray);
								jsonRoot.put("BloodPressureData", dataJsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
							} 
							// On the first pass dataType is at most 1, so the time is set
							// again and the next store is read; any later pass ends the session.
							if(dataType<=1){
								realList.clear();
								communicationManager.sendData(Valberia08ABTCmd.setTime());
								// The buffer was cleared above, so the while condition fails and
								// the loop exits right after the time command.
								continue;
							}else if(ValberiaSdk.isDelete){
								communicationManager.sendData(Valberia08ABTCmd.getSingleData(127));
							}else {
								communicationManager.sendData(Valberia08ABTCmd.getSingleData(126));
								
							}
							// The link is closed before the result is delivered.
							disconnect();
							String jsonResult = jsonRoot.toString();
							callback.onCommunicateSussess(jsonResult);
							Log.e("","数据传输完毕");
						}
					}else{
						// An out-of-order packet throws away the whole group, including that
						// packet. getSingleData(2) asks for the group again, and the counter at 10
						// makes the next packet restart at index 0.
						lastPackageNum = 10;
						tempList.clear();
						buffer.clear();
						Log.e(TAG,"重发当前组");
						communicationManager.sendData(Valberia08ABTCmd.getSingleData(2));
					}
					
				}else{
					// The buffer head is not a record, so those bytes stay for a later call.
					break;
				}
				
			}
			break;
		case -32:
			/*基本信息和存储信息*/
			{
				byte[] rightData = buffer.getData(6);
				// Two 7-bit fields hold a little-endian count. For example, bytes 0x05 and 0x01
				// give 5 + (1 << 7) = 133, and the largest possible count is 16383.
				allCount =  (((rightData[1]&0x7F) | ((rightData[2]&0x7F)<<7))&0xFFFF);
				unUpLoad = (((rightData[3]&0x7F) | ((rightData[4]&0x7F)<<7))&0xFFFF);
				JSONObject totalCountObject = new JSONObject(); 
				try {
					totalCountObject.put("TotalCount", allCount);
					// Each info frame adds two entries, so a full session leaves four entries in
					// Info.
					jsonArray.put(totalCountObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject notUploadObject = new JSONObject(); 
				try {
					notUploadObject.put("NotUpload", unUpLoad);
					jsonArray.put(notUploadObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// When records are pending, getSingleData(0) starts their transfer. With none
				// pending, the code moves on to the next store, or it finishes if both stores were
				// read.
				if(unUpLoad!=0){
					buffer.clear();
					communicationManager.sendData(Valberia08ABTCmd.getSingleData(0));
				}else{
					if(dataType<=1){
						communicationManager.sendData(Valberia08ABTCmd.setTime());
					}else {
						disconnect();
						JSONObject jsonRoot = new JSONObject();
						try {
							jsonRoot.put("Root", "Data Received");
							jsonRoot.put("Info", jsonArray);
							jsonRoot.put("BloodPressureData", dataJsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						} 
						String jsonResult = jsonRoot.toString();
						callback.onCommunicateSussess(jsonResult);
					}
				}
				
			}
			break;
		case -16:
			/*存储时间*/
			while (buffer.getSize()>=2) {
				buffer.getData(2);
			}
			buffer.clear();
			//拿到时间后以为数据存储信息，如果还有则继续接收数据。
			//由于命令顺序的关系所以先接收end又接收info
			communicationManager.sendData(Valberia08ABTCmd.setTime());
			break;
		case -13:
			/*对时成功*/
			while (buffer.getSize()>=3) {
				//对time命令成功反馈的处理
				buffer.getData(3);
			}
			buffer.clear();
			// Resetting the counter makes the first record after this acknowledgement start a new
			// group.
			lastPackageNum = 10;
			// The first two acknowledgements request stores 0 and 1. Once dataType reaches 2,
			// later acknowledgements send nothing.
			if(dataType<=1){
				
				communicationManager.sendData(Valberia08ABTCmd.getStoreageInfo(dataType));
				dataType++;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void syncData() {
		/*重置设备，开始数据传输*/
		dataType = 0;
		lastPackageNum = 10;
		jsonArray = new JSONArray();
		dataJsonArray = new JSONArray();
		tempList.clear();
		realList.clear();
		buffer.clear();
		communicationManager.sendData(Valberia08ABTCmd.reset());

	}

	@Override
	public void setCommunicationManager(
			BaseCommunicateManager communicationManager) {
		// ValberiaSdk.startCommunicate sets this before it calls connect.
		this.communicationManager = communicationManager;
	}
	/**
	 * 一个JavaBean 用来装血压数据
	 */
	public class BloodPressure{
		public String date;
		public String mode;
		public String measure;
		public String status;
		public String high;
		public String avg;
		public String low;
		public String pr;
		public String userType;
	}
	/**
	 * 将数据中属于血压数据的对象转化成BloodPressure对象
	 * @param data
	 * @return
	 */
	public BloodPressure byteToBloodPressure(byte[]data){
		BloodPressure BloodPressure = new BloodPressure();
		// The fields come from the low bits of bytes 2 to 7, and each part after the year is
		// padded to two digits by convertFomat.
		int year = (data[2]&0x7f)+2000;
		int month = (data[3]&0x0f);
		int date = (data[4]&0x1f);
		int hour = (data[5]&0x1f);
		int min = (data[6]&0x3f);
		int sec = (data[7]&0x3f);
		String time = year + "-" + convertFomat(month) + "-" + convertFomat(date) + " " + convertFomat(hour) + ":" + convertFomat(min) + ":" + convertFomat(sec);
		BloodPressure.date=time;
		String userType;
		// Byte 8 packs the user type in bits 4 to 6, the working mode in bits 2 to 3, and the
		// measure mode in bits 0 to 1. Each is kept as its masked value in decimal text, and
		// combinations not listed give null.
		switch (data[8]&0x70) {
		case 0x00:
			userType = "0";
			break;
		case 0x10:
			userType = "16";
			break;
		case 0x20:
			userType = "32";
			break;
		default:
			userType = null;
			break;
		}
		BloodPressure.userType = userType;
		String mode;
		switch (data[8]&0x0c) {
		case 0x00:
			mode = "0";
			break;
		case 0x04:
			mode = "4";
			break;
		case 0x08:
			mode = "8";
			break;
		default:
			mode = null;
			break;
		}
		String measure;
		BloodPressure.mode=mode;
		switch (data[8]&0x03) {
		case 0x00:
			measure = "0";
			break;
		case 0x01:
			measure = "1";
			break;
		case 0x02:
			measure = "2";
			break;
		default:
			measure = null;
			break;
		}
		BloodPressure.measure=measure;
		String status = Integer.toString((data[9]&0x1f));
		BloodPressure.status=status;
		// Byte 10 carries the eighth bit of each following 7-bit value: bit 0 for byte 11, bit 1
		// for byte 12, and so on up to bit 5 for byte 16. For example, byte 10 = 0x01 with byte 11
		// = 0x04 and byte 12 = 0 gives a systolic value of 128 + 4 = 132.
		int high = (((data[10]&0x01)<<7)|(data[11]&0x7f))&0xFFFF;
		int tHigh = ((data[10]&0x02)<<6)|(data[12]&0x7f);
		String Hpressure = Integer.toString(((tHigh&0xFFFF)<<8)|high&0xFFFF);
		BloodPressure.high=Hpressure;
		// For example, byte 10 = 0x04 and byte 13 = 0x05 give 128 + 5 = 133.
		String APressure = Integer.toString(((data[10]&0x04)<<5)|(data[13]&0x7f));
		BloodPressure.avg=APressure;
		String Lpressure = Integer.toString(((data[10]&0x08)<<4)|(data[14]&0x7f));
		BloodPressure.low=Lpressure;
		int pr = ((data[10]&0x10)<<3)|(data[15]&0x7f)&0xffff;
		int ppr = ((data[10]&0x20)<<2)|(data[16]&0x7f)&0xffff;
		// The second pulse byte forms the high 8 bits and the first forms the low bits. For
		// example, byte 15 = 0x48 with byte 16 = 0 and no flags gives 72.
		String Pr = Integer.toString(((ppr&0xffff)<<8)+pr&0xffff);
		BloodPressure.pr=Pr;
		return BloodPressure;
	}
	/**
	 * Pads a value below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	public static String convertFomat(int num){
		if(num<10){
			return "0"+num;
		}else{
			return ""+num;
		}
		
	}
}
