package com.valberia.sdk.device;

import android.util.Log;

import java.util.Calendar;

public class Valberia08ABTCmd {

	/**
	 * Every builder overwrites this single shared array, so the result should be used before the
	 * next call; calls from two threads at once can mix their bytes.
	 */
	static byte[] cmd;
	
	/**
	 * 重启设备命令
	 * 
	 * @return 控制设备命令
	 */
	public static byte[] reset() {
		// The second byte is left at 0.
		cmd = new byte[2];
		cmd[0] = (byte) 0x80;
		return cmd;
	}
	
	/**
	 * 检验id命令
	 * @return 控制设备命令
	 */
	public static byte[] checkId() {
		cmd = new byte[2];
		cmd[0] = (byte) 0x81;
		cmd[1] = (byte) 0x01;
		return cmd;
	}
	
	/**
	 * 检验版本
	 * @return 控制设备命令
	 */
	public static byte[] checkVersion() {
		cmd = new byte[2];
		cmd[0] = (byte) 0x82;
		cmd[1] = (byte) 0x02;
		return cmd;
	}
	
	/**
	 * 设置时间命令
	 * @return
	 */
	public static byte[] setTime(){
		cmd = new byte[10];
		Calendar calendar = Calendar.getInstance();
		// The time is sent one minute ahead of the current clock reading, carried through every field.
		calendar.add(Calendar.MINUTE, 1);
		cmd[0] = (byte) 0x83;
		int year = 	calendar.get(Calendar.YEAR);
		// Only 7 bits are sent for each byte sent, so the year goes as an offset from 2000.
		byte lowByte = (byte) ((year-2000)& 0x7f);
		cmd[1] = lowByte;
		Log.e("year = ",""+cmd[1]);
		int month = calendar.get(Calendar.MONTH) + 1;
		lowByte = (byte) (month & 0x0f);
		cmd[2] = lowByte;
		Log.e("month = ",""+cmd[2]);
		int day = calendar.get(Calendar.DATE);
		lowByte = (byte) day;
		cmd[3] = lowByte;
		Log.e("day = ",""+cmd[3]);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		lowByte = (byte) hour;
		cmd[4] = lowByte;
		Log.e("hour = ",""+cmd[4]);
		int min = calendar.get(Calendar.MINUTE);
		// The minute is sent one higher than the current clock reading; the calendar was advanced
		// above, so a value of 59 carries into the hour.
		lowByte = (byte) min;
		cmd[5] = lowByte;
		Log.e("min = ",""+cmd[5]);
		int second = calendar.get(Calendar.SECOND);
		lowByte = (byte) second;
		cmd[6] = lowByte;
		Log.e("second = ",""+cmd[6]);
		int mills = calendar.get(Calendar.MILLISECOND);
		lowByte = (byte) (mills & 0x7f);
		cmd[7] = lowByte;
		Log.e("lowmills = ",""+cmd[7]);
		// The milliseconds are split into 7-bit parts, with the high part taken from bit 7
		// upward.
		lowByte = (byte) ((mills>>7) & 0x7f);
		cmd[8] = lowByte;
		Log.e("highmills = ",""+cmd[8]);
		lowByte = (byte) (checkSum(cmd) & 0x7f);
		cmd[9] = lowByte;
		return cmd;
	}
	
	/**
	 * 计算checksum
	 * @param cmd
	 * @return
	 */
	private static byte checkSum(byte[] cmd) {
		// Sums the low 7 bits of every byte except the last one, which is the checksum slot. The
		// byte sum may overflow, and callers keep only its low 7 bits.
		byte sum = 0;
		for (int i = 0; i < cmd.length-1; i++) {
			sum += (cmd[i] & 0x7f);
		}
		return sum;
	}
	
	/**
	 * 检验电源
	 * @return
	 */
	public static byte[] checkPower(){
		cmd = new byte[2];
		cmd[0] = (byte) 0x84;
		cmd[1] = (byte) 0x04;
		return cmd;
		
	}
	
	/**
	 * 检验时间
	 * @return
	 */
	public static byte[] checkTime(){
		cmd = new byte[2];
		cmd[0] = (byte) 0x86;
		cmd[1] = (byte) 0x06;
		return cmd;
		
	}
	
	/**
	 * 获取存储信息命令
	 * @param type 命令类型 0、1、2
	 * @return
	 */
	public static byte[] getStoreageInfo(int type){
		// Any type other than 0, 1 or 2 leaves the array unchanged and returns whatever command
		// was built last.
		switch (type) {
		case 0:
			cmd = new byte[2];
			cmd[0] = (byte) 0x90;
			cmd[1] = (byte) 0x10;
			break;
		case 1:
			cmd = new byte[2];
			cmd[0] = (byte) 0x94;
			cmd[1] = (byte) 0x14;
			break;
		case 2:
			cmd = new byte[2];
			cmd[0] = (byte) 0x95;
			cmd[1] = (byte) 0x15;
			break;
		}
		
		return cmd;
		
	}
	
	/**
	 * 获取数据
	 * @return
	 */
	public static byte[] getSingleData(int type){
		//type	外部传参 传空组号的命令
		cmd = new byte[3];
		cmd[0] = (byte) 0x91;
		// The type goes out as raw group or control numbers: 0 asks for the first group, 1 the
		// next, 2 a resend, and 126 or 127 close the session.
		cmd[1] = (byte) type;
		cmd[2] = (byte) (checkSum(cmd)&0x7f);
		return cmd;
		
	}
	
	
}
