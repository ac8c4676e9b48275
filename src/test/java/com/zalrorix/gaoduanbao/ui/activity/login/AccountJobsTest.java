/*
 * Drives the login, register and forgot-password screens under Robolectric against StandInServer
 * on port 18088, started before and stopped after each test. setUp opens the home screen, calls
 * LoginUtil.goToLogin and builds whatever activity that started. Tests step between screens with
 * open, fill fields and press buttons with submit, which idles the main looper until no progress
 * dialog shows, and then read the latest toast or alert message. backToLogin passes results back
 * up the chain of screens and checks that the login screen finishes with LOGIN_RESULT_CODE.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the login screens, opened from the home screen by LoginUtil.goToLogin,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private HomeActivity home;
	/**
	 * One test replaces this after a fresh goToLogin, so the helpers always read it as the current
	 * login screen.
	 */
	private Activity login;

	@Before
	public void setUp() throws Exception {
		// A fixed port is used for every test, so tearDown must stop the server before the next
		// setUp starts it again.
		StandInServer.start(18088);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LoginUtil.goToLogin(home);
		login = next(home);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The screen the activity started last, up and running. */
	private Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If no activity was started the intent is null and this throws; the class is loaded by
		// name from the intent's explicit component.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the screen's views exist for findViewById.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Clicks a button that starts another screen and returns that screen already set up.
	 */
	private Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return next(from);
	}

	/** Types the texts into the fields (id, text, id, text...), clicks the button and waits for the reply. */
	private void submit(Activity a, int button, Object... fields) throws Exception {
		// fields alternates view ids and strings; an odd count runs past the end of the array and
		// a wrong type fails the casts.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		a.findViewById(button).performClick();
		// Runs at least once, sleeping 50 ms and running queued main-thread work each pass, and
		// stops once the newest dialog is not a showing ProgressDialog.
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Hands each screen's result to the one that started it, down to the login screen. */
	private void backToLogin(Activity... screens) {
		// Walks from the last screen back: for login, register, byPhone, the result of byPhone
		// goes to register, then the result of register goes to login.
		for (int i = screens.length - 1; i > 0; i--) {
			// The child's start intent lets receiveResult match the pending request; the child's
			// result code is passed with no data.
			shadowOf(screens[i - 1]).receiveResult(screens[i].getIntent(), shadowOf(screens[i]).getResultCode(), null);
		}
		// With only the login screen the loop does nothing and just these checks run.
		assertEquals(LoginUtil.LOGIN_RESULT_CODE, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void logInRefusesBlankNameAndWrongPassword() throws Exception {
		// A name of one space is treated as blank.
		submit(login, R.id.dns_login_but, R.id.name_EditText, " ", R.id.password_EditText, "123456");
		assertEquals(login.getString(R.string.dns_login_phone_email_cannot_null), toast());
		submit(login, R.id.dns_login_but, R.id.name_EditText, "13800000001", R.id.password_EditText, "654321");
		assertEquals("用户名或密码错误", alert());
		assertFalse(LoginUtil.isLogin(login));
		// Only the password changes; the name field still holds the number typed above.
		submit(login, R.id.dns_login_but, R.id.password_EditText, "123456");
		backToLogin(login);
		assertEquals("1", LoginUtil.getUser(login));
		// After login the password is not kept in the preferences file named after the package.
		assertFalse(login.getSharedPreferences(login.getPackageName() + "portals_user", 0).contains(LoginUtil.PASSWORD));
	}

	@Test
	public void registerByPhoneWithTheCodeSentLogsTheNewUserIn() throws Exception {
		Activity register = open(login, R.id.dns_register_but);
		Activity byPhone = open(register, R.id.select_tel_number_btn);
		submit(byPhone, R.id.do_code_btn, R.id.tel_number_editText, "13700000008");
		// Asking for a code starts the resend countdown on the button, read right after the reply.
		assertEquals("60秒后重新获取", ((TextView) byPhone.findViewById(R.id.do_code_btn)).getText().toString());
		// StandInServer.code gives the code the server issued for that number.
		submit(byPhone, R.id.do_register_btn, R.id.password_editText, "right1", R.id.re_password_editText, "right1",
				R.id.auth_code_editText, StandInServer.code("13700000008"));
		assertEquals("13700000008", LoginUtil.getUserName(login));
		backToLogin(login, register, byPhone);
	}

	@Test
	public void registerByEmailRefusesMismatchedPasswords() throws Exception {
		Activity register = open(login, R.id.dns_register_but);
		Activity byEmail = open(register, R.id.select_email_btn);
		submit(byEmail, R.id.do_register_btn, R.id.email_editText, "new@gdb.com", R.id.password_editText, "right1",
				R.id.re_password_editText, "right2");
		assertEquals(login.getString(R.string.dns_register_re_password_cannot_null), toast());
		// Only the repeat field changes, now matching the password.
		submit(byEmail, R.id.do_register_btn, R.id.re_password_editText, "right1");
		assertEquals("new@gdb.com", LoginUtil.getUserName(login));
		backToLogin(login, register, byEmail);
	}

	@Test
	public void forgotPasswordByPhoneSetsTheNewOneAndLogsIn() throws Exception {
		Activity forgot = open(login, R.id.forgot_but);
		Activity byPhone = open(forgot, R.id.select_tel_number_btn);
		submit(byPhone, R.id.do_code_btn, R.id.tel_number_editText, "13800000001");
		submit(byPhone, R.id.do_register_btn, R.id.password_editText, "newpw1", R.id.re_password_editText, "newpw1",
				R.id.auth_code_editText, StandInServer.code("13800000001"));
		backToLogin(login, forgot, byPhone);
		// Logs out and opens a fresh login screen so that the new password is checked by a real
		// login.
		LoginUtil.delUser(login);
		LoginUtil.goToLogin(home);
		login = next(home);
		submit(login, R.id.dns_login_but, R.id.name_EditText, "13800000001", R.id.password_EditText, "newpw1");
		assertEquals("1", LoginUtil.getUser(login));
	}

	@Test
	public void forgotPasswordByEmailSaysTheMailIsSent() throws Exception {
		Activity byEmail = open(open(login, R.id.forgot_but), R.id.select_email_btn);
		// An unregistered address gets an alert; a registered one gets a toast.
		submit(byEmail, R.id.do_find_password_btn, R.id.email_editText, "nobody@gdb.com");
		assertEquals("该邮箱尚未注册", alert());
		submit(byEmail, R.id.do_find_password_btn, R.id.email_editText, "test@gdb.com");
		assertEquals("重置密码的邮件已发送到 test@gdb.com", toast());
	}
}
