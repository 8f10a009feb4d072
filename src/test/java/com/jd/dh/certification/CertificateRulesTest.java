/*
 * Checks the rules behind the certificate jobs: gateway errors, ID masking by length, the update
 * window, password confirmation, flows that do not leak into each other, and the SMS code
 * countdown. Each test shares the JobTestSupport setup, so it starts signed in, with the gateway
 * answering NAME, ID_NO and MOBILE unless the test restarts it with other values.
 */
package com.jd.dh.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.R;
import com.jd.dh.certification.activity.CaCertificationActivity;
import com.jd.dh.certification.activity.CertificateApplyActivity;
import com.jd.dh.certification.activity.CertificateDetailActivity;
import com.jd.dh.certification.activity.CertificateManageActivity;
import com.jd.dh.certification.activity.CertificateRetrieveActivity;
import com.jd.dh.common.tools.persist.JdPersist;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The rules, branches and error paths that the jobs rest on. */
public class CertificateRulesTest extends JobTestSupport {

    @Test
    public void gatewayFailureShowsItsMessageAndDismissesLoading() throws Exception {
        // With no doctor data the gateway answers with an error: its message is shown as a toast,
        // the loading dialog closes and nothing starts.
        startGateway();
        CaCertificationActivity launcher = tapLauncherRow(R.id.certificate_manager);
        assertEquals("未查询到医生信息", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void idOtherThanEighteenCharactersIsNotMasked() throws Exception {
        // A 15-character ID is shown as given; only the 18-character form is masked.
        startGateway(NAME, "110101900101123", MOBILE);
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        assertEquals("110101900101123", row(apply, R.id.certificate_apply_container, 2, "证件号码").getText().toString());
    }

    @Test
    public void updateOnlyInLastThirtyDaysAndNotOnceExpired() throws Exception {
        CertificateDetailActivity detail = applyCertificate("123456");
        // A new certificate's expiry falls in the next year, far outside the last 30 days, so
        // update is refused before any sheet opens.
        detail.findViewById(R.id.certificate_update_btn).performClick();
        assertEquals("证书过期前30天才能进行更新", toast());
        assertFalse(sheet().isShowing());

        // One day past expiry, the status reads expired in opaque red, and update asks for a
        // revoke instead.
        expireIn(-1);
        detail = fromLauncher(R.id.certificate_manager, CertificateDetailActivity.class);
        TextView status = row(detail, R.id.certificate_detail_container, 5, "证书状态");
        assertEquals("已过期", status.getText().toString());
        assertEquals(0xFFFF0000, status.getCurrentTextColor());
        detail.findViewById(R.id.certificate_update_btn).performClick();
        assertEquals("证书已过期，请注销后重新申请", toast());
        assertFalse(sheet().isShowing());
    }

    @Test
    public void confirmStepRejectsADifferentPassword() throws Exception {
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        apply.findViewById(R.id.certificate_apply_btn).performClick();
        type("123456");
        // After the first entry, the sixth box is cleared for the confirm step.
        assertEquals("", sheetText(R.id.pass_input_6));
        type("123457");
        // A different second entry shows a mismatch toast and keeps the sheet open, starting
        // nothing.
        assertEquals("两次密码不一致", toast());
        assertTrue(sheet().isShowing());
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void eachPasswordRowStartsItsOwnFlow() throws Exception {
        CertificateManageActivity manage = passwordScreen();
        manage.findViewById(R.id.certificate_modify_password).performClick();
        type("999999");
        // A verify right after a failed modify is judged as a verify alone and opens no sheet for
        // a new password.
        manage.findViewById(R.id.certificate_verify_password).performClick();
        type("123456");
        assertEquals("证书密码正确", toast());
        assertFalse("a verify asks no new password", sheet().isShowing());

        manage.findViewById(R.id.certificate_modify_password).performClick();
        type("123456");
        // Closing the sheet after a correct old password drops that step, so the next modify
        // checks the old password again.
        closeSheet();
        manage.findViewById(R.id.certificate_modify_password).performClick();
        type("123456");
        assertTrue("the old password is checked anew, then the new one asked", sheet().isShowing());
        type("112233");
        assertEquals("112233", JdPersist.getString(DOCTOR_PIN));
    }

    @Test
    public void retrieveNeedsTheSentCodeAndCountsDown() throws Exception {
        CertificateManageActivity manage = passwordScreen();
        CertificateRetrieveActivity retrieve = retrieveScreen(manage);
        TextView retrieveButton = retrieve.findViewById(R.id.certificate_retrieve_btn);
        TextView sendButton = retrieve.findViewById(R.id.certificate_verify_code_btn);
        EditText code = retrieve.findViewById(R.id.certificate_verify_edit);
        // With an empty code, the retrieve button is disabled and half transparent.
        assertFalse(retrieveButton.isEnabled());
        assertEquals(0.5F, retrieveButton.getAlpha(), 0F);

        // With the gateway stopped, the send fails and the button comes back enabled.
        gateway.stop();
        sendButton.performClick();
        waitUntil(sendButton::isEnabled);
        startGateway(NAME, ID_NO, MOBILE);
        sendButton.performClick();
        waitUntil(() -> retrieve.getString(R.string.verify_code_send_success).equals(toast()));
        // The first tick shows 120 seconds left and disables sending; 120 more ticks, 121 in all,
        // bring back the send-again label.
        io.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(retrieve.getMainLooper()).idle();
        assertEquals(String.format(retrieve.getString(R.string.code_timer_left), 120), sendButton.getText().toString());
        assertFalse(sendButton.isEnabled());
        for (int second = 0; second < 120; second++) {
            io.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(retrieve.getMainLooper()).idle();
        }
        assertEquals(retrieve.getString(R.string.send_again), sendButton.getText().toString());
        assertTrue(sendButton.isEnabled());

        // Picks a code that differs from the one sent, so the check must fail.
        code.setText(gateway.lastCode().equals("000000") ? "111111" : "000000");
        assertTrue(retrieveButton.isEnabled());
        assertEquals(1F, retrieveButton.getAlpha(), 0F);
        retrieveButton.performClick();
        // triggerActions runs the queued check without moving the clock.
        io.triggerActions();
        shadowOf(retrieve.getMainLooper()).idle();
        assertFalse("a wrong code opens no sheet", sheet().isShowing());
        // Clearing the code disables the button again.
        code.setText("");
        assertFalse(retrieveButton.isEnabled());
    }
}
