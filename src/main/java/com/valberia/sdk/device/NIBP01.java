/*
 * Drives a blood-pressure download over a communication manager and turns the replies into one
 * JSON result for the callback. syncData sends a reset, and onDataReceived then steers the
 * exchange by the head byte of the buffered reply: 0xf0 is answered with setTime, 0xf3 with a
 * storage-info request for the next storage area, and 0xe0 with a record request or the final
 * result. 0xe1 packets are decoded by byteToBloodPressure and gathered in groups of ten. dataType
 * counts storage-info requests, so areas 0 and 1 are read before the session ends with a closing
 * command, disconnect and onCommunicateSussess. setCommunicationManager must be called before any
 * other method.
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

public class NIBP01 extends ValberiaDevice implements ContectDeviceInterface {
	String TAG = "Valberia08ABT";
	BaseCommunicateManager communicationManager;
	int packageCount = 0;
	int allCount = 0;
	int unUpLoad = 0;
	/**
	 * Sentinel 10 means a new group of ten packets is expected; the first 0xe1 packet then resets
	 * it to 0, and afterwards it holds the next expected sequence number from the low four bits of
	 * byte 1.
	 */
	int lastPackageNum = 10;
	/**
	 * Number of storage-info requests sent so far; 0xf3 replies advance it, values 0 and 1 keep
	 * the session going, and 2 lets the next completed area end it.
	 */
	int dataType = 0;
	/**
	 * Holds the TotalCount and NotUpload objects of every 0xe0 reply, so after two storage areas
	 * it carries four entries; it is reported as Info.
	 */
	private JSONArray jsonArray = new JSONArray();
	/**
	 * Record objects of all areas; it is cleared only when syncData starts, so both areas end up
	 * in one BloodPressureData array.
	 */
	private JSONArray dataJsonArray = new JSONArray();
	/**
	 * Accumulates received bytes across onDataReceived calls, so a reply split over several reads
	 * is parsed once enough bytes have arrived.
	 */
	DataBuffer buffer = new DataBuffer();

	public List<BloodPressure> tempList = new ArrayList<BloodPressure>();// 存一组数据
	public List<BloodPressure> realList = new ArrayList<BloodPressure>();//真正的一次数据

	@Override
	public void connect(CommunicateCallback callback) {
		// Kept for the final onCommunicateSussess call, so connect must run before the download
		// starts.
		this.callback = callback;
		communicationManager.connect(getDevice(), callback);
	}

	@Override
	public void disconnect() {
		communicationManager.disconnect();
	}

	@Override
	public void sendData(byte[] cmd) {

	}

	@Override
	public void readtimeData() {
		Log.e(TAG, "不支持实时的设备");
	}

	private CommunicateCallback callback;

	@Override
	public void onDataReceived(byte[] data) {
		buffer.addData(data);
		// Dispatch uses the head of the buffered bytes, not of this chunk, so a partial 0xe1
		// packet left over is picked up again on the next call.
		byte head = buffer.getHead();
		switch (head) {
		case (byte) 0xe0: {
			byte[] newData = buffer.getData(6);
			// Counts are 14-bit values in two 7-bit bytes, low byte first: newData[1]=0x05 and
			// newData[2]=0x01 give 5 | 1<<7 = 133.
			allCount = ((newData[1] & 0x7f) | (newData[2] & 0x7f) << 7) & 0xffff;
			unUpLoad = ((newData[3] & 0x7f) | (newData[4] & 0x7f) << 7) & 0xffff;
			JSONObject totalCountObject = new JSONObject();
			try {
				totalCountObject.put("TotalCount", allCount);
				jsonArray.put(totalCountObject);
			} catch (JSONException e) {e.printStackTrace();}
			JSONObject notUploadObject = new JSONObject();
			try {notUploadObject.put("NotUpload", unUpLoad);jsonArray.put(notUploadObject);} 
			catch (JSONException e) {e.printStackTrace();}
			
			/*如果存储中有未上传的数据则发00指令进行上传*/
			if (unUpLoad != 0) {
				// Leftover bytes are dropped so the first 0xe1 packet starts at the buffer head.
				buffer.clear();
				communicationManager.sendData(Valberia08ABTCmd.getSingleData(0));
				break;
			}
			// Nothing to upload in this area: area 0 moves on through setTime, while after area 1
			// the result is reported at once with no closing command.
			if (dataType <= 1) {
				communicationManager.sendData(Valberia08ABTCmd.setTime());
				break;
			}
				disconnect();
				JSONObject rootJsonObject = new JSONObject();
				try {
					rootJsonObject.put("Root", "Data Received");
					rootJsonObject.put("Info", jsonArray);
					rootJsonObject.put("BloodPressureData", dataJsonArray);
					} catch (JSONException e) {e.printStackTrace();}
				String json = rootJsonObject.toString();
				callback.onCommunicateSussess(json);

			break;
		}
		case (byte) 0xe1:
			// Only whole 18-byte packets are consumed; a shorter tail stays buffered until more
			// data arrives.
			while (buffer.getSize() >= 18) {
				byte headData = buffer.getHead();
				if (headData == (byte) 0xe1) {
					byte[] rightData = buffer.getData(18);
					BloodPressure bloodPressure = byteToBloodPressure(rightData);
					// The packet is kept before its sequence number is checked; a mismatch below
					// discards the whole group including it.
					tempList.add(bloodPressure);
				if (lastPackageNum == 10)
					lastPackageNum = 0;
			// Packets must arrive numbered 0 through 9 in order; after packets 0 and 1,
			// lastPackageNum is 2 and only a packet numbered 2 is accepted.
			if (lastPackageNum == (rightData[1] & 0xf)) {
				lastPackageNum++;
				/*每一组包里包含最后一组数据了取下一包数据*/
			if (lastPackageNum == 10 && (rightData[1] & 0x40) == 0) {
				for (int i = 0; i < tempList.size(); i++) {
					realList.add(tempList.get(i));
				}
					tempList.clear();
					buffer.clear();
					communicationManager.sendData(Valberia08ABTCmd.getSingleData(1));
					continue;
			}
			/*最后一包数据以及全部走完开始解析数据*/
			if ((rightData[1] & 0x40) != 0 && buffer.getSize() == 0) {
				for (int i = 0; i < tempList.size(); i++) {
				realList.add(tempList.get(i));
				}
				tempList.clear();
				buffer.clear();
				Log.e(TAG, "共有数据" + realList.size());
				for (int i = 0; i < realList.size(); i++) {
					JSONObject object = new JSONObject();
					BloodPressure pressure=realList.get(i);
					try {
						object.put("WorkingMode", pressure.mode);
						object.put("MeasureMode", pressure.measure);
						object.put("Date", pressure.date);
						object.put("Status", pressure.status);
						object.put("SystolicPressure", pressure.high);
						object.put("DiastolicPressure", pressure.low);
						object.put("AvgPressure", pressure.avg);
						object.put("PulseRate", pressure.pr);
						dataJsonArray.put(object);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					JSONObject rootJsonObject = new JSONObject();
						try {
							rootJsonObject.put("Root", "Data Received");
							rootJsonObject.put("Info", jsonArray);
							rootJsonObject.put("BloodPressureData", dataJsonArray);
						} catch (JSONException e1) {e1.printStackTrace();}
						/*由于在发了放时间指令后设备会自动返回其内部数据，如不将realList进行清理
						 * 将会造成设备内部数据存储转入到上一个数据仓中，造成数据的不完整*/
					if (dataType <= 1) {
						realList.clear();
						communicationManager.sendData(Valberia08ABTCmd.setTime());
						continue;
					}
					// Reached only after the last area: one of two closing commands is chosen by
					// the static ValberiaSdk.isDelete flag, then the link is closed and the JSON
					// reported.
					if (ValberiaSdk.isDelete) {//是否进行清除数据
						communicationManager.sendData(Valberia08ABTCmd.getSingleData(0x7f));
					} else {
						communicationManager.sendData(Valberia08ABTCmd.getSingleData(0x7e));
					}
					disconnect();
					String json = rootJsonObject.toString();
					callback.onCommunicateSussess(json);
				Log.e("", "数据传输完毕");
			}
					continue;
				} else {
					lastPackageNum = 10;
					tempList.clear();
					buffer.clear();
					Log.e(TAG, "重发当前组");
					communicationManager.sendData(Valberia08ABTCmd.getSingleData(2));
				}
			} else {
				break;
			}
		}
			break;
		case (byte) 0xf0:
			// Every buffered byte is dropped before setTime is sent, so no stale reply is parsed
			// afterwards.
			while (buffer.getSize() >= 2) {
				buffer.getData(2);
			}
			buffer.clear();
			communicationManager.sendData(Valberia08ABTCmd.setTime());
			break;
		case (byte) 0xf3:
			while (buffer.getSize() >= 3) {
				buffer.getData(3);
			}
			buffer.clear();
			// Resets the packet sequence for the next area; getStoreageInfo receives dataType
			// before it is incremented, so the first 0xf3 asks for area 0, the second for area 1,
			// and later ones send nothing.
			lastPackageNum = 10;
			if (dataType <= 1) {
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
		// Starts the exchange; every reply comes back through onDataReceived.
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
			BaseCommunicateManager bluetoothManager) {
		communicationManager = bluetoothManager;
	}

	// body数据组
	public BloodPressure byteToBloodPressure(byte[] body) {
		BloodPressure bloodPressurePoint = new BloodPressure();
		int year = ((body[2] & 0x7f) + 2000);// 单位年
		int mon = (body[3] & 0xf);// 单位月
		int day = (body[4] & 0x1f);// 单位日
		int hour = body[5] & 0x1f;// 单位时
		int min = body[6] & 0x3f;// 单位分
		int sec = body[7] & 0x3f;// 单位秒
		// 得到日期
		String time = year + "-" + convertFomat(mon) + "-" + convertFomat(day)
				+ " " + convertFomat(hour) + ":" + convertFomat(min) + ":"
				+ convertFomat(sec);
		bloodPressurePoint.date=time;

		// Bit values outside the listed cases leave the field null; body[8] & 0x70 == 0x30 sets no
		// userType, and the mode and measure switches behave the same way.
		switch (body[8] & 0x70) {
		case 0x00:
			bloodPressurePoint.userType = "0";
			break;
		case 0x10:
			bloodPressurePoint.userType = "16";
			break;
		case 0x20:
			bloodPressurePoint.userType = "32";
			break;
		}
		switch (body[8] & 0x0c) {
		case 0x00:
			bloodPressurePoint.mode = "0";
			break;
		case 0x04:
			bloodPressurePoint.mode= "4";
			break;
		case 0x08:
			bloodPressurePoint.mode= "8";
			break;

		}
		switch (body[8] & 0x03) {
		case 0x00:
			bloodPressurePoint.measure= "0";
			break;
		case 0x01:
			bloodPressurePoint.measure = "1";
			break;
		case 0x02:
			bloodPressurePoint.measure = "2";
			break;
		}
		String result = Integer.toString(body[9] & 0x1f);
		bloodPressurePoint.status=result;
		
		int HPressure1 = (((body[11] & 0x7f) | (body[10] & 0x01) << 7) & 0xffff);// 高压存右七位
		int HPressure2 = (((body[12] & 0x7f) | (body[10] & 0x02) << 6) & 0xffff);// 高压存左七位
		// Two 8-bit halves joined: body[10]=0x01, body[11]=0x02 and body[12]=0 give HPressure1 =
		// 0x82 = 130 and a systolic value of 130.
		result = Integer.toString((HPressure2 << 8 | HPressure1) & 0xffff);// 结果
		bloodPressurePoint.high=result;

		// Bit 2 of body[10] becomes bit 7, so body[13]=0x10 with that bit set gives 16 + 128 =
		// 144; the low pressure uses bit 3 the same way.
		int APressure1 = (body[13] & 0x7f) | (body[10] & 0x04) << 5;// 平均压存七位
		result = Integer.toString((APressure1));// 结果
		bloodPressurePoint.avg=result;

		int LPressure1 = (body[14] & 0x7f) | (body[10] & 0x08) << 4;// 低压存七位
		result = Integer.toString((LPressure1));// 结果
		bloodPressurePoint.low=result;

		int PRate1 = ((body[15] & 0x7f | (body[10] & 0x10) << 3) & 0xffff);// 脉率低7位
		int PRate2 = ((body[16] & 0x7f | (body[10] & 0x20) << 2) & 0xffff);// 脉率高7位
		// Addition binds before the mask, so the whole sum is masked; body[15]=72, body[16]=0 and
		// body[10]=0 give 72.
		result = Integer.toString((PRate2 << 8) + PRate1 & 0xffff);// 结果
		bloodPressurePoint.pr=result;
		return bloodPressurePoint;

	}

	/**
	 * Inner class holding one decoded record; every field is a decimal string written by
	 * byteToBloodPressure, and a field stays null when its bits match no case.
	 */
	public class BloodPressure {
		public String date;
		public String userType;
		public String mode;
		public String measure;
		public String status;
		public String high;
		public String avg;
		public String low;
		public String pr;
	}

	/**
	 * 转换格式
	 */
	public static String convertFomat(int num) {
		// Pads only values below 10; inputs from byteToBloodPressure are masked, so they are never
		// negative.
		return (num < 10) ? ("0" + num) : ("" + num);
	}

}
