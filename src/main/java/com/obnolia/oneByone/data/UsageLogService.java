/*
 * Posts usage records to remote endpoints through HttpRequests.postJson and logs whether each
 * response's is_success field is T. createLoginLog generates the session serial number jllsh and
 * keeps it in a static field. logScenicSpot and logEnterParkMap send that stored value with every
 * detail record, so a login must be logged first or their jllsh entry is null. Each request is
 * wrapped in a catch, so network or parsing failures are printed and do not reach the caller.
 */
package com.obnolia.oneByone.data;

import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.download.HttpRequests;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports usage statistics to the remote service.
 */
public final class UsageLogService {

    /**
     * Serial number generated on login and sent with every detail record.
     */
    private static String jllsh;

    private static int pixelWidth = 1000;

    /**
     * Reports a login event for the given user and device, generating a new
     * session serial number that is retained for subsequent log calls.
     */
	public static JSONObject createLoginLog(String userId, String userKey,
			String netstatus) {

		JSONObject jsonObject = null;
		Map params = new HashMap();

		params.put("userId", userId);
		params.put("deviceId", userKey);
		/**
		 * 渠道号，手机端使用：0011
		 */
		params.put("channelId", "0011");
		params.put("simId", AppConfig.simSerialNumber);

		// A null or empty user key is replaced by 000000 so the serial number keeps a key part.
		String keySubStr = userKey!=null&& !"".equalsIgnoreCase(userKey)?userKey:"000000";
		
		// A random number from 0 to 9999, appended without padding, so it adds one to four digits.
		int i = (int) (Math.random() * 10000.0);
		// The five s letters pad the seconds to five digits; for example, 5 March at 14:07:09
		// formats as 0305140700009.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmsssss");
		String nowDateTime = simpleDateFormat.format(new Date());
		// With user key abc and a random 42, that example gives LOabc030514070000942. The value is
		// stored before the request, so it is kept even if the post fails.
		jllsh = "LO" + keySubStr + nowDateTime+i;
		Log.i("LogService--createJllsh:", jllsh);
		params.put("jllsh", jllsh);

		params.put("status", netstatus);
		try {
			JSONObject result = HttpRequests.postJson(AppConfig.persistPrimaryUrl,
					"usePrimaryRecord", params);
			// This response object is what the method returns. It stays null if the post or this
			// cast fails, but is returned as set if only reading is_success fails.
			jsonObject = (JSONObject) result.get("response");
			String isOk = jsonObject.getString("is_success");
			if ("T".equals(isOk)) {
				Log.i("LogService--loginLog:", "Success");
			} else {
				Log.i("LogService--loginLog:", "Faile");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonObject;
	}



    /**
     * 记录使用详细
     */
    public static void logScenicSpot(String scenicCode,String slId,String slLongitude,String slLatitude,String materialCode,boolean in,String playType) {

        JSONObject jsonObject = null;
        Map params = new HashMap();
        // Sends the serial number from the last createLoginLog call; before any login this entry
        // is null.
        params.put("jllsh",jllsh);
        params.put("scenicRegionId", scenicCode);
        params.put("scenicSpotId", slId);
        params.put("scenicLongitude", slLongitude);
        params.put("scenicLatitude", slLatitude);

        // The in flag is sent as Y or N.
        if(in){
            params.put("inScenicRegion", "Y");
        }else {
            params.put("inScenicRegion", "N");
        }
        // Material type 1 and status 1 set this record apart from logEnterParkMap's, which sends 2
        // and 3.
        params.put("materialType", "1");
        params.put("materialCode", materialCode);
        params.put("status", "1");
        params.put("playType",playType);
        try {
            JSONObject result = HttpRequests.postJson(AppConfig.persistDetailsUrl,
                    "useDetailsRecord", params);
            jsonObject = (JSONObject) result.get("response");
            String isOk = jsonObject.getString("is_success");
            if ("T".equals(isOk)) {
                Log.i("LogService--bcScenicSpot:", "Success:");
            } else {
                Log.i("LogService--bcScenicSpot:", "Faile");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 进入景区地图记录
     */
    public static void logEnterParkMap(String scenicCode,String slLongitude,String slLatitude,String materialCode,boolean in) {

        JSONObject jsonObject = null;
        Map params = new HashMap();
        params.put("jllsh",jllsh);
        params.put("scenicRegionId", scenicCode);
        // The spot id is fixed at -1 for this record, which names only the scenic region.
        params.put("scenicSpotId", "-1");
        params.put("scenicLongitude", slLongitude);
        params.put("scenicLatitude", slLatitude);

        if(in){
            params.put("inScenicRegion", "Y");
        }else {
            params.put("inScenicRegion", "N");
        }
        params.put("materialType", "2");
        params.put("materialCode", materialCode);
        /**
         * 状态,进入地图状态为3
         */
        params.put("status", "3");

        try {
            JSONObject result = HttpRequests.postJson(AppConfig.persistDetailsUrl,
                    "useDetailsRecord", params);
            // The response is only logged and nothing is returned, so callers cannot see a failed
            // report.
            jsonObject = (JSONObject) result.get("response");
            String isOk = jsonObject.getString("is_success");
            if ("T".equals(isOk)) {
                Log.i("LogService--enterParkMap:", "Success");
            } else {
                Log.i("LogService--enterParkMap:", "Faile");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
