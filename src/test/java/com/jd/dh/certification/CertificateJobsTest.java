/*
 * Drives each job of the certificate module end to end through its screens, starting from the
 * launcher. JobTestSupport sets up every test with the gateway running in the same process and a
 * doctor whose pin is DOCTOR_PIN signed in. Gateway calls wait on the io TestScheduler until
 * waitUntil or tapLauncherRow runs them and idles the main looper, and type enters digits on the
 * password sheet. Several tests first issue a certificate with applyCertificate, because the
 * password and detail screens depend on one being held. A saved password is read back from
 * JdPersist under the doctor's pin.
 */
package com.jd.dh.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.dh.R;
import com.jd.dh.certification.activity.CaCertificationActivity;
import com.jd.dh.certification.activity.CertificateApplyActivity;
import com.jd.dh.certification.activity.CertificateDetailActivity;
import com.jd.dh.certification.activity.CertificateManageActivity;
import com.jd.dh.certification.activity.CertificateRetrieveActivity;
import com.jd.dh.common.tools.persist.JdPersist;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the module, each from the launcher. */
public class CertificateJobsTest extends JobTestSupport {

    /**
     * The launcher alone, with no gateway call: its title comes from title_certificate, and both
     * rows exist as LinearLayouts.
     */
    @Test
    public void launcherShowsTitleAndTwoRows() {
        CaCertificationActivity launcher = launcher();
        assertEquals(launcher.getString(R.string.title_certificate), text(launcher, R.id.common_activity_title_tv));
        assertTrue(launcher.findViewById(R.id.certificate_manager) instanceof LinearLayout);
        assertTrue(launcher.findViewById(R.id.password_manager) instanceof LinearLayout);
    }

    @Test
    public void certificateRowOpensApplyThenDetailOnceIssued() throws Exception {
        CaCertificationActivity launcher = launcher();
        // With no certificate yet, the tap shows the loading dialog at once, and it stays up while
        // the gateway call waits on the io scheduler.
        launcher.findViewById(R.id.certificate_manager).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Without running io and the main looper, the dialog never closes and no screen starts.
        waitUntil(() -> !loading.isShowing());
        opened(launcher, CertificateApplyActivity.class);

        // Once a certificate exists, the same row leads to the detail screen instead of apply.
        applyCertificate("123456");
        fromLauncher(R.id.certificate_manager, CertificateDetailActivity.class);
    }

    @Test
    public void passwordRowNeedsCertificate() throws Exception {
        // With no certificate, the password row only shows a toast; getNextStartedActivity
        // returning null means no screen was started.
        CaCertificationActivity launcher = tapLauncherRow(R.id.password_manager);
        assertEquals("请在证书管理中先申请证书", toast());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        applyCertificate("123456");
        fromLauncher(R.id.password_manager, CertificateManageActivity.class);
    }

    @Test
    public void applyListsDoctorAndIssuesCertificateWithConfirmedPassword() throws Exception {
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        // The rows follow the gateway's doctor: name, mobile, then the 18-character ID masked as
        // its first 4 and last 4 characters around 10 asterisks.
        assertEquals(NAME, row(apply, R.id.certificate_apply_container, 0, "姓名").getText().toString());
        assertEquals(MOBILE, row(apply, R.id.certificate_apply_container, 1, "手机号").getText().toString());
        assertEquals("1101**********1234", row(apply, R.id.certificate_apply_container, 2, "证件号码").getText().toString());

        apply.findViewById(R.id.certificate_apply_btn).performClick();
        // One sheet serves both entries: its title changes from setting to confirming after six
        // digits.
        assertEquals("设置证书密码", sheetText(R.id.bottom_sheet_title));
        type("135790");
        assertEquals("确认证书密码", sheetText(R.id.bottom_sheet_title));
        type("135790");
        // The key is the doctor's pin from the stored doctor_info, so the password is kept per
        // doctor; the apply screen then finishes and hands over to detail.
        assertEquals("135790", JdPersist.getString(DOCTOR_PIN));
        assertTrue(apply.isFinishing());
        opened(apply, CertificateDetailActivity.class);
    }

    @Test
    public void applyShowsSdkFailure() throws Exception {
        // An empty doctor name from the gateway lets both entries through, then fails with an
        // incomplete-user toast and leaves the apply screen open.
        startGateway("", ID_NO, MOBILE);
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        apply.findViewById(R.id.certificate_apply_btn).performClick();
        type("123456");
        type("123456");
        assertEquals("用户信息不完整，无法申请证书", toast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void detailShowsCertificateAndBackLeaves() throws Exception {
        CertificateDetailActivity detail = applyCertificate("123456");
        int list = R.id.certificate_detail_container;
        // Rows come in a fixed order: holder, issuer, issue date, expiry, serial number, status.
        assertEquals(NAME, row(detail, list, 0, "证书持有者").getText().toString());
        assertFalse(row(detail, list, 1, "证书颁布者").getText().toString().isEmpty());
        String issued = row(detail, list, 2, "颁布日期").getText().toString();
        String expires = row(detail, list, 3, "到期日期").getText().toString();
        // Compares the first four characters as years: an issue year of Y requires an expiry year
        // of Y + 1.
        assertEquals(Integer.parseInt(issued.substring(0, 4)) + 1, Integer.parseInt(expires.substring(0, 4)));
        assertFalse(row(detail, list, 4, "证书序列号").getText().toString().isEmpty());
        assertEquals("正常", row(detail, list, 5, "证书状态").getText().toString());
        // The status colour is bound from the item's color string through Color.parseColor, so the
        // green value is checked as an int.
        assertEquals(Color.parseColor("#14CDA2"), row(detail, list, 5, "证书状态").getCurrentTextColor());

        // The detail screen's own back arrow finishes it.
        detail.findViewById(R.id.ca_detail_back_iv).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void updateWithinThirtyDaysRenewsCertificate() throws Exception {
        applyCertificate("123456");
        // Ten days ahead falls inside the 30-day update window; detail is then opened afresh so
        // its rows are bound from the edited expiry.
        expireIn(10);
        CertificateDetailActivity detail = fromLauncher(R.id.certificate_manager, CertificateDetailActivity.class);
        String expires = row(detail, R.id.certificate_detail_container, 3, "到期日期").getText().toString();

        detail.findViewById(R.id.certificate_update_btn).performClick();
        // A wrong password gives the error toast, and the next tap starts a new entry.
        type("654321");
        assertEquals("证书密码错误", toast());
        detail.findViewById(R.id.certificate_update_btn).performClick();
        type("123456");
        assertEquals("证书更新成功", toast());
        // Binding the expiry row again after success shows a date other than before.
        assertNotEquals(expires, row(detail, R.id.certificate_detail_container, 3, "到期日期").getText().toString());
    }

    @Test
    public void revokeLeavesAndCertificateRowAppliesAgain() throws Exception {
        CertificateDetailActivity detail = applyCertificate("123456");
        // A wrong password neither revokes nor closes the screen.
        detail.findViewById(R.id.certificate_logout_btn).performClick();
        type("111111");
        assertEquals("证书密码错误", toast());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.certificate_logout_btn).performClick();
        type("123456");
        assertEquals("证书注销成功", toast());
        assertTrue(detail.isFinishing());
        // After a revoke the certificate row leads to apply again, so no certificate is held.
        fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
    }

    @Test
    public void verifyPasswordAsksSdk() throws Exception {
        CertificateManageActivity manage = passwordScreen();
        manage.findViewById(R.id.certificate_verify_password).performClick();
        // The verify flow titles the sheet for entering the password, then answers with a wrong or
        // right toast.
        assertEquals("输入证书密码", sheetText(R.id.bottom_sheet_title));
        type("654321");
        assertEquals("证书密码错误", toast());
        verify(manage, "123456");
        assertEquals("证书密码正确", toast());
    }

    @Test
    public void changePasswordChecksOldThenSavesNew() throws Exception {
        CertificateManageActivity manage = passwordScreen();
        manage.findViewById(R.id.certificate_modify_password).performClick();
        // A wrong old password closes the sheet with the error toast.
        type("000000");
        assertEquals("证书密码错误", toast());
        assertFalse(sheet().isShowing());

        manage.findViewById(R.id.certificate_modify_password).performClick();
        type("123456");
        assertTrue(sheet().isShowing());
        // The toast count is taken before the new entry. An unchanged count shows the new password
        // was saved, not checked against the old one.
        int toasts = ShadowToast.shownToastCount();
        type("246800");
        assertEquals("the new password is not verified as an old one", toasts, ShadowToast.shownToastCount());
        assertEquals("246800", JdPersist.getString(DOCTOR_PIN));
        // Afterwards the old password fails and the new one passes.
        verify(manage, "123456");
        assertEquals("证书密码错误", toast());
        verify(manage, "246800");
        assertEquals("证书密码正确", toast());
    }

    @Test
    public void recoverPasswordWithSmsCode() throws Exception {
        CertificateManageActivity manage = passwordScreen();
        CertificateRetrieveActivity retrieve = retrieveScreen(manage);
        // The recovery screen prefills the name and the same masked ID as apply.
        assertEquals(retrieve.getString(R.string.find_pwd_certificate), text(retrieve, R.id.common_activity_title_tv));
        assertEquals(NAME, text(retrieve, R.id.certificate_name_edit));
        assertEquals("1101**********1234", text(retrieve, R.id.certificate_cardid_edit));

        retrieve.findViewById(R.id.certificate_verify_code_btn).performClick();
        // Sending the code goes through the gateway on the io scheduler, so the success toast
        // appears only after waitUntil runs it; the code is then read from the gateway.
        waitUntil(() -> retrieve.getString(R.string.verify_code_send_success).equals(toast()));
        ((EditText) retrieve.findViewById(R.id.certificate_verify_edit)).setText(gateway.lastCode());
        retrieve.findViewById(R.id.certificate_retrieve_btn).performClick();
        // Checking the code is also a gateway call, after which the sheet asks for the new
        // password.
        waitUntil(() -> sheet().isShowing());
        type("975310");
        assertEquals("密码更新成功", toast());
        assertTrue(retrieve.isFinishing());
        // The recovered password replaces the old one under the doctor's pin and passes verify.
        assertEquals("975310", JdPersist.getString(DOCTOR_PIN));
        verify(manage, "975310");
        assertEquals("证书密码正确", toast());
    }

    @Test
    public void passwordSheetKeypadDeleteCloseAndReopen() throws Exception {
        CertificateDetailActivity detail = applyCertificate("123456");
        detail.findViewById(R.id.certificate_logout_btn).performClick();
        Dialog sheet = sheet();
        type("12");
        // Each digit fills the next box, and delete clears only the last one.
        assertEquals("1", sheetText(R.id.pass_input_1));
        assertEquals("2", sheetText(R.id.pass_input_2));
        sheet.findViewById(R.id.ivNumDelete).performClick();
        assertEquals("", sheetText(R.id.pass_input_2));
        closeSheet();
        assertFalse(sheet.isShowing());

        detail.findViewById(R.id.certificate_logout_btn).performClick();
        // The same Dialog object is shown again, reset to empty boxes and the set-password title,
        // even though this is a revoke.
        assertTrue(sheet.isShowing());
        assertEquals("", sheetText(R.id.pass_input_1));
        assertEquals("设置证书密码", sheetText(R.id.bottom_sheet_title));
        // Only six digits count, so the seventh is dropped and 123456 revokes the certificate.
        type("1234567");
        assertEquals("7 is ignored, so 123456 reaches the SDK", "证书注销成功", toast());
    }

    /**
     * Opens the verify sheet and enters the password; callers read the result from the latest
     * toast.
     */
    private static void verify(CertificateManageActivity manage, String password) {
        manage.findViewById(R.id.certificate_verify_password).performClick();
        type(password);
    }
}
