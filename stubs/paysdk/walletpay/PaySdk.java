/*
 * Stand-in for the payment SDK's jar (billing is not rebuilt here). It is compiled with the app
 * as the SDK's jar would be. It takes the order and answers unpaid: a user-cancelled result with
 * no signature. Only a test's own call to setAnswer makes it answer something else.
 */
package walletpay;

import android.app.Activity;

public final class PaySdk {

	private static String answer;

	/** For tests only: the result string that the next payments answer; null restores unpaid. */
	public static void setAnswer(String result) {
		answer = result;
	}

	/** Blocks like the SDK's payment call and gives back its result string. */
	public static String pay(Activity activity, String orderInfo) {
		if (answer != null) {
			return answer;
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
