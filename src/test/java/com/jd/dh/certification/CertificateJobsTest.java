package com.jd.dh.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.LinearLayout;

import com.jd.dh.R;
import com.jd.dh.certification.activity.CaCertificationActivity;
import com.jd.dh.certification.activity.CertificateApplyActivity;
import com.jd.dh.certification.activity.CertificateDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of ../shared/jobs.md, each from the launcher. */
public class CertificateJobsTest extends JobTestSupport {

    @Test
    public void launcherShowsTitleAndTwoRows() {
        CaCertificationActivity launcher = launcher();
        assertEquals(launcher.getString(R.string.title_certificate), text(launcher.getWindow().getDecorView(), R.id.common_activity_title_tv));
        assertTrue(launcher.findViewById(R.id.certificate_manager) instanceof LinearLayout);
        assertTrue(launcher.findViewById(R.id.password_manager) instanceof LinearLayout);
    }

    @Test
    public void certificateRowOpensApplyThenDetailOnceIssued() throws Exception {
        CaCertificationActivity launcher = launcher();
        launcher.findViewById(R.id.certificate_manager).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> !loading.isShowing());
        opened(launcher, CertificateApplyActivity.class);

        applyCertificate("123456");
        fromLauncher(R.id.certificate_manager, CertificateDetailActivity.class);
    }
}
