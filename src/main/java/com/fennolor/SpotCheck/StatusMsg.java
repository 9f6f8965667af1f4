/*
 * Holds the spot-check device's shared status: constant codes for NIBP, ECG, temperature, SpO2,
 * battery and result states, mutable static fields for the current ECG state and firmware version,
 * and one shared list of received ECG frames. getOmitPackage reads that list to find gaps in the
 * frame numbers. init, through cleanECGWAVE, resets the ECG measure state and empties the list.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 产品状态
 * */
public class StatusMsg
{

    //软件的版本号
    public static final String version = "V2.1";
    //固件的版本号
    public static int mSoftVersion=0;

    //Nibp测量Start
    public static final int MEASUR_START = 0x2001;
    //Nibp测量Ing
    public static final int MEASUR_ING = 0x2002;
    //Nibp测量Stop
    public static final int MEASUR_STOP = 0x2003;
    //Nibp测量Over
    public static final int MEASUR_OVER = 0x2004;
    //Nibp测量Timeout
    public static final int MEASUR_TIMEOUT = 0x2005;
    //Nibp测量NoneAirReated
    public static final int MEASUR_NONAR = 0x2006;

    //Ecg 导联线已接入
    public static final int ECG_LEAD_ON = 1;
    //Ecg 导联线未接入
    public static final int ECG_LEAD_OFF = 2;
    //Ecg 设备当前状态
    public static int ECG_DEVICE_STATUS = ECG_LEAD_OFF;

    //测量完成状态
    public static final int Mode_OVER = 0;
    //测量中状态
    public static final int Mode_ING = 1;
    //无测量状态
    public static final int Mode_NULL = 0xFF;

    //体温仪待机
    public static final int TMP_STATUS_STANDBY = 0x00;
    //体温仪跟随
    public static final int TMP_STATUS_FOLLOWING = 0x01;
    //体温仪测量完成
    public static final int TMP_STATUS_FINISH = 0x02;

    // 体温仪超时
    public static final int TMP_STATUS_OVERTIME = 0x03;
    /**测量结果状态*/
    //测量正常
    public static final int MEASURE_RESULT_NORMAL=0x00;
    //测量体温结果低于正常值
    public static final int MEASURE_RESULT_LOW = 0x01;
    //测量体温结果高于正常值
    public static final int MEASURE_RESULT_HIGH = 0x02;

    //血氧仪模式
    public static final int SPO2_MODE_ADULT = 0x00;
    public static final int SPO2_MODE_NEONATE = 0x01;
    public static final int SPO2_MODE_ANIMAL = 0x02;

    public static final int BATTERY_NO_CHARGE= 0x00;
    public static final int BATTERY_IN_CHARGING= 0x01;
    public static final int BATTERY_CHARGING_COMPLETED= 0x02;

    // NIBP ERROR Code
    public static final int NIBP_ERROR_NO_ERROR = 0x0a;
    /**
     * The error codes run from 0x01 to 0x06, while the no-error code is 0x0a and lies outside that
     * range.
     */
    public static final int NIBP_ERROR_CUFF_NOT_WRAPPED = 0x01;
    public static final int NIBP_ERROR_OVERPRESSURE_PROTECTION = 0x02;
    public static final int NIBP_ERROR_NO_VALID_PULSE = 0x03;
    public static final int NIBP_ERROR_EXCESSIVE_MOTION = 0x04;
    public static final int NIBP_ERROR_RESULT_FAULT = 0x05;
    public static final int NIBP_ERROR_AIR_LEAKAGE = 0x06;


    public static final int ECG_RESULT_00 =   0x00;//正在分析
    public static final int ECG_RESULT_01 =   0x01;//正常心电
    public static final int ECG_RESULT_02 =   0x02;//结果干扰
    public static final int ECG_RESULT_03 =   0x03;//过速心律
    public static final int ECG_RESULT_04 =   0x04;// 徐缓
    public static final int ECG_RESULT_05 =   0x05;//完全性右束支传导阻滞
    public static final int ECG_RESULT_06 =   0x06;//不完全右束支传导阻滞
    public static final int ECG_RESULT_07 =   0x07;//a亢进
    public static final int ECG_RESULT_08 =   0x08;// 陈旧性前侧壁心肌梗死
    public static final int ECG_RESULT_09 =   0x09;//陈旧性下壁梗死
    public static final int ECG_RESULT_0a =   0x0a;//T波平坦
    public static final int ECG_RESULT_0b =   0x0b;//右心室优势
    public static final int ECG_RESULT_0c =   0x0c;//房性早搏
    public static final int ECG_RESULT_0d =   0x0d;//室性早搏
    public static final int ECG_RESULT_0e =   0x0e;//T波异常
    public static final int ECG_RESULT_0f =   0x0f;//停博
    public static final int ECG_RESULT_ff =   0x10;



    //差错映射NIBP
    public static final int[] NIBP_ERROR_1 = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            NIBP_ERROR_NO_ERROR, 11, 12, NIBP_ERROR_NO_ERROR, NIBP_ERROR_NO_ERROR,
            15 };

    /**
     * Maps index 0..5 to error codes, so NIBP_ERROR_0[1] is 0x01 (cuff not wrapped) and
     * NIBP_ERROR_0[5] is 15, which matches no named code. NIBP_ERROR_1 differs: it maps most of
     * 0..15 to themselves, but sends 13 and 14 to the no-error code.
     */
    public static final int[] NIBP_ERROR_0 = { NIBP_ERROR_NO_VALID_PULSE,
            NIBP_ERROR_CUFF_NOT_WRAPPED, NIBP_ERROR_RESULT_FAULT,
            NIBP_ERROR_OVERPRESSURE_PROTECTION, NIBP_ERROR_EXCESSIVE_MOTION,
            15 };


    /**获取缺包信息*/
    public static Vector<Integer> getOmitPackage() {
        Vector<Integer> omitPackNum = new Vector<Integer>();
        // With no list or no frames there are no gaps. A single frame also yields an empty vector,
        // because the loop below needs a pair.
        if (ECGDATA_WAVE == null || ECGDATA_WAVE.size() <= 0)

            return omitPackNum;
        // Walks each adjacent pair and stops at size-1, so that i+1 stays in range.
        for (int i = 0; i < ECGDATA_WAVE.size() - 1; i++) {
            int one = ECGDATA_WAVE.get(i).frameNum;
            int two = ECGDATA_WAVE.get(i + 1).frameNum;
            // A pair whose later frame number is 0 is never reported as a gap, whatever the
            // earlier number is.
            if (two == 0)
                continue;
            if (one == two - 1)
                continue;
            // Adds every number strictly between the pair, so frames 3 then 6 add 4 and 5. If the
            // later number is not larger, as with 9 then 2 or a duplicate 5 then 5, the range is
            // empty and nothing is added.
            for (int j = one + 1; j < two; j++) {
                omitPackNum.add(j);
            }
        }
        return omitPackNum;
    }

    /**
     * Starts at MEASUR_NONAR and is set back to it by cleanECGWAVE.
     */
    public static int ECG_MEAUSESTATE = MEASUR_NONAR;// ELECTROCARDIO Measure State
    public static int ECG_LEAD_STATUS = ECG_LEAD_OFF;// 导联线接入的状态
    /**
     * Resets the measure state, then clears the frames. ECG_LEAD_STATUS and ECG_DEVICE_STATUS are
     * left unchanged.
     */
    public static void cleanECGWAVE() {
        ECG_MEAUSESTATE = MEASUR_NONAR;
        if (ECGDATA_WAVE != null)
            ECGDATA_WAVE.clear();
    }
    /**
     * Ordered ECG frames whose frameNum values getOmitPackage compares. The field is protected and
     * not final, so package or subclass code can replace it, and both methods null-check it.
     */
    protected static List<BaseDate.ECGData> ECGDATA_WAVE = new ArrayList<BaseDate.ECGData>();
    /**
     * Resets only the ECG wave state; other static fields such as mSoftVersion keep their values.
     */
    public static void init() {

        cleanECGWAVE();
    }
}
