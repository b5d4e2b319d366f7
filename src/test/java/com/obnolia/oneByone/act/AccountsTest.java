/*
 * Drives the account screens end to end through the menu of a freshly installed app: login, guest
 * use, registration, editing and logout. Each test begins with freshStart, which declines the
 * trial and lands on the city list, and then reaches LoginAct through account. loggedIn also seeds
 * a server account and logs in fully, leaving the area list in the static scenic field so a later
 * test step can reopen its menu. Results are checked in three places: the screens' text views, the
 * settings saved by PerConfStore, and the records or stored accounts of StubServer.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnolia.Host;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.PopupAct;
import com.obnolia.oneByone.data.PerConfStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Accounts (issue 9): login, guest, register, account view/edit, logout, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/** A fresh install and start, the trial declined: the city list. */
	static PopupAct freshStart() throws Exception {
		Host.install();
		Host.launch(SplashAct.class);
		Host.waitFor("the trial dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		return (PopupAct) Host.follow();
	}

	/** The menu key, then the menu's account entry. */
	static Activity account(PopupAct screen) {
		// openOptionsMenu shows the screen's popupWindow, and the account entry lives in that
		// popup's content view, not among the activity's own views.
		screen.openOptionsMenu();
		screen.popupWindow.getContentView().findViewById(R.id.menuaccountbutton).performClick();
		return Host.follow();
	}

	/** An account that already exists on the server (registered elsewhere, no phone). */
	static void seed(String email, String password) throws Exception {
		// Posts straight to the local server's register endpoint without going through the app, so
		// the account exists before the app logs in or registers with the same email.
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://127.0.0.1:8088/dms/service/account/regist.do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password
				+ "&nickName=Nick").getBytes(StandardCharsets.UTF_8));
		// Any answer other than 200 means the seed failed, and the test stops here.
		assertEquals(200, c.getResponseCode());
	}

	static String unique() {
		return "u" + System.nanoTime() + "@test.com";
	}

	static void type(Object screen, int id, String text) {
		// Takes the root from whichever window the object has; any object that is neither an
		// Activity nor a Dialog fails with ClassCastException.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
				: ((Dialog) screen).getWindow().getDecorView();
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent started() {
		// Waits because a login or register answer opens its screen only after the request
		// returns; peeking leaves the intent for Host.follow to take.
		Host.waitFor("a started screen", () -> shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void waitToast(String text) {
		// Compares only the latest toast, so the wait ends only when this text is the newest one
		// shown.
		Host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The area list that a login opened. */
	static ScenicAct scenic;

	/** Logs in from the menu with both boxes ticked; answers the account screen that the area
	 * list's menu then opens. */
	static AccountAct loggedIn(String email, String password) throws Exception {
		PopupAct city = freshStart();
		seed(email, password);
		LoginAct login = (LoginAct) account(city);
		type(login, R.id.etUid, email);
		type(login, R.id.etPwd, password);
		// Ticks remember-name and auto-login, which the first test reads back as
		// recode_accountname and auto_login equal to "1".
		click(login, R.id.raccountname);
		click(login, R.id.autologin);
		click(login, R.id.btnLogin);
		// Waits for the login answer to ask for the next screen before Host.follow builds it.
		started();
		scenic = (ScenicAct) Host.follow();
		assertTrue(login.isFinishing());
		// With a user logged in, the area list's menu entry now leads to AccountAct instead of
		// LoginAct.
		return (AccountAct) account(scenic);
	}

	@Test
	public void loginStoresAccountReportsAndOpensScenic() throws Exception {
		String email = unique();
		AccountAct acc = loggedIn(email, "pw1");
		Map conf = PerConfStore.loadAll();
		assertEquals("pw1", conf.get("password"));
		assertEquals("1", conf.get("auto_login"));
		assertEquals("1", conf.get("recode_accountname"));
		// The answer's empty <telNumber></telNumber> is an empty phone.
		assertEquals("", conf.get("mobile"));
		assertEquals(email, text(acc, R.id.email_account));
		assertEquals("Nick", text(acc, R.id.nickname_account));
		assertEquals("", text(acc, R.id.telNumber_account));
		// The login report reaches the server after the screens change. A persistPrimary record
		// that names both this email and the device id shows it came from this login.
		Host.waitFor("the login report", () -> StubServer.records("persistPrimary").stream()
				.anyMatch(r -> r.contains(email) && r.contains(Host.DEVICE_ID)));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String email = unique();
		LoginAct login = (LoginAct) account(freshStart());
		seed(email, "right");
		type(login, R.id.etUid, email);
		// Two spaces count as empty, so the toast shows and no request is sent; only the wrong
		// password below reaches the server.
		type(login, R.id.etPwd, "  ");
		click(login, R.id.btnLogin);
		assertEquals("请输入帐号或密码!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPwd, "wrong");
		click(login, R.id.btnLogin);
		// Taken right after the click, while the latest dialog is the login's progress dialog, so
		// the test can check that it closes after the failure.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitToast("登录失败，用户名或密码不正确!");
		assertFalse(progress.isShowing());
		assertFalse(login.isFinishing());
		// Exactly one login request carried "wrong", which shows the blank attempt never reached
		// the server.
		assertEquals(1, StubServer.records("login").stream().filter(r -> r.contains("wrong")).count());
		// A failed login leaves the saved email empty instead of storing the typed one.
		assertEquals("", PerConfStore.loadAll().get("e_mail"));
	}

	@Test
	public void guestSeesAccountWithoutEditOrLogout() throws Exception {
		LoginAct login = (LoginAct) account(freshStart());
		click(login, R.id.btnTy);
		AccountAct acc = (AccountAct) Host.follow();
		assertEquals("Guest", text(acc, R.id.email_account));
		assertEquals(View.INVISIBLE, acc.findViewById(R.id.btnUpdate).getVisibility());
		assertEquals(View.INVISIBLE, acc.findViewById(R.id.btnLo).getVisibility());
		// A guest has no saved password.
		assertNull(PerConfStore.loadAll().get("password"));
	}

	@Test
	public void registerStoresAccountAndOpensAccountScreen() throws Exception {
		String email = unique();
		LoginAct login = (LoginAct) account(freshStart());
		click(login, R.id.btnReg);
		RegAct reg = (RegAct) Host.follow();
		type(reg, R.id.etUid, email);
		type(reg, R.id.etNickname, "Reg");
		type(reg, R.id.etPwd, "pw");
		type(reg, R.id.etrePwd, "pw");
		type(reg, R.id.etMobilePhone, "13900000000");
		// Ticks the agreement box; without it, registration is refused before any other check, as
		// the next test shows.
		click(reg, R.id.isReadAgreement);
		click(reg, R.id.btnReg);
		assertEquals(AccountAct.class.getName(), started().getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		AccountAct acc = (AccountAct) Host.follow();
		assertEquals(email, text(acc, R.id.email_account));
		assertEquals("Reg", text(acc, R.id.nickname_account));
		assertEquals("13900000000", text(acc, R.id.telNumber_account));
		// StubServer.account reads what the server stored, showing that the app sent the phone
		// number and device id with the registration.
		Map<String, String> stored = StubServer.account(email);
		assertEquals("pw", stored.get("password"));
		assertEquals("13900000000", stored.get("telNumber"));
		assertEquals(Host.DEVICE_ID, stored.get("deviceId"));
	}

	@Test
	public void registerChecksInOrderAndShowsReasonOfTakenEmail() throws Exception {
		String email = unique();
		LoginAct login = (LoginAct) account(freshStart());
		seed(email, "other");
		click(login, R.id.btnReg);
		RegAct reg = (RegAct) Host.follow();
		click(reg, R.id.showAgreement);
		assertEquals("免责声明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Moving focus from the email box to the nickname box shows the reminder dialog about the
		// email address.
		reg.findViewById(R.id.etUid).requestFocus();
		reg.findViewById(R.id.etNickname).requestFocus();
		assertEquals("邮箱可用于找回密码，请再次确认",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Each step is {expected toast, field id, value}. A click on register must show the toast
		// of the first check that still fails, and then the step fixes that one field. A step with
		// two elements ticks the agreement box instead. The email is first typed as reg.test.com,
		// which passes the empty check but fails the format check; only the last step types the
		// real address.
		String[][] steps = { { "未阅读或同意《云途注册协议》", "" }, { "昵称不能为空", "" + R.id.etNickname, "Reg" },
				{ "邮箱地址不能为空", "" + R.id.etUid, "reg.test.com" }, { "密码不能为空", "" + R.id.etPwd, "pw" },
				{ "密码输入不一致", "" + R.id.etrePwd, "pw" }, { "邮件格式不对！", "" + R.id.etUid, email } };
		for (String[] step : steps) {
			click(reg, R.id.btnReg);
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			if (step.length == 2) {
				click(reg, R.id.isReadAgreement);
			} else {
				type(reg, Integer.parseInt(step[1]), step[2]);
			}
		}
		// Exactly one regist record names the email, the seed's, so none of the refused attempts
		// reached the server.
		assertEquals(1, StubServer.records("regist").stream().filter(r -> r.contains(email)).count());
		click(reg, R.id.btnReg);
		waitToast("注册失败,该邮箱已被注册");
		assertFalse(reg.isFinishing());
		// The seeded password is unchanged, so the refused registration overwrote nothing.
		assertEquals("other", StubServer.account(email).get("password"));
	}

	@Test
	public void editChecksPasswordsThenUpdatesAccount() throws Exception {
		String email = unique();
		AccountAct acc = loggedIn(email, "old1");
		click(acc, R.id.btnUpdate);
		// The latest dialog is the edit dialog, opened with the current nickname filled in.
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("Nick", ((TextView) edit.findViewById(R.id.accout_update_nick)).getText().toString());
		// Each step types one field, presses OK and expects the toast of the next check that still
		// fails. The order is: nickname, old password present, old password equal to the login's
		// password, new password present, then new password confirmed.
		String[][] steps = { { "" + R.id.accout_update_nick, "", "昵称不能为空" },
				{ "" + R.id.accout_update_nick, "Nick2", "原始密码不能为空" },
				{ "" + R.id.accout_update_old_pwd, "bad", "原始密码输入不正确" },
				{ "" + R.id.accout_update_old_pwd, "old1", "新密码不能为空" },
				{ "" + R.id.accout_update_new_pwd, "new2", "新密码输入不一致" } };
		for (String[] step : steps) {
			type(edit, Integer.parseInt(step[0]), step[1]);
			edit.findViewById(R.id.button_yes).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		type(edit, R.id.accout_update_new_repwd, "new2");
		type(edit, R.id.accout_update_mobile, "13911112222");
		edit.findViewById(R.id.button_yes).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitToast("修改成功");
		assertFalse(edit.isShowing());
		assertFalse(progress.isShowing());
		// The new password is saved locally as well as on the server.
		assertEquals("new2", PerConfStore.loadAll().get("password"));
		assertEquals("Nick2", text(acc, R.id.nickname_account));
		assertEquals("13911112222", text(acc, R.id.telNumber_account));
		assertEquals("new2", StubServer.account(email).get("password"));
		assertEquals("Nick2", StubServer.account(email).get("nickName"));
	}

	@Test
	public void logoutForgetsPasswordAndOpensLogin() throws Exception {
		String email = unique();
		AccountAct acc = loggedIn(email, "pw3");
		click(acc, R.id.btnLo);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(LoginAct.class.getName(), started().getComponent().getClassName());
		// The progress dialog can outlive the request for the new screen, so the test waits for it
		// to close separately.
		Host.waitFor("the logout's end", () -> !progress.isShowing());
		assertTrue(acc.isFinishing());
		Map conf = PerConfStore.loadAll();
		assertNull(conf.get("password"));
		assertEquals("0", conf.get("auto_login"));
		LoginAct login = (LoginAct) Host.follow();
		// The login screen opens with the email already filled in, though the password was
		// forgotten.
		assertEquals(email, text(login, R.id.etUid));
		// After logout, the area list's menu leads to LoginAct again.
		assertTrue(account(scenic) instanceof LoginAct);
	}
}
