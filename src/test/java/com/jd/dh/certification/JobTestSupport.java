package com.jd.dh.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.certification.activity.CaCertificationActivity;
import com.jd.dh.certification.activity.CertificateApplyActivity;
import com.jd.dh.certification.activity.CertificateDetailActivity;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import gateway.GatewayServer;
import rx.plugins.RxJavaHooks;

/** The app as a user meets it: the gateway stand-in in-process, a signed-in doctor, the screens driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    protected static final String NAME = "张医生";
    protected static final String ID_NO = "110101199001011234";
    protected static final String MOBILE = "13800000000";
    protected static final String DOCTOR_PIN = "doctor_pin";
    private static final int[] KEYS = {R.id.tvNum0, R.id.tvNum1, R.id.tvNum2, R.id.tvNum3, R.id.tvNum4,
            R.id.tvNum5, R.id.tvNum6, R.id.tvNum7, R.id.tvNum8, R.id.tvNum9};
    protected GatewayServer gateway;

    @Before
    public void startApp() throws IOException {
        startGateway(NAME, ID_NO, MOBILE);
        JdPersist.putString(UserHelper.KEY_DOCTOR_INFO, "{\"pin\":\"" + DOCTOR_PIN + "\"}");
    }

    protected void startGateway(String... doctor) throws IOException {
        if (gateway != null) {
            gateway.stop();
        }
        gateway = new GatewayServer(0, doctor);
        gateway.start();
        System.setProperty(HttpSettingsUtils.GATEWAY_URL, "http://localhost:" + gateway.getPort() + "/");
    }

    @After
    public void stopApp() {
        gateway.stop();
        RxJavaHooks.reset();
    }

    /** Runs the main looper until the condition holds: the gateway answers on an io thread. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static CaCertificationActivity launcher() {
        return Robolectric.buildActivity(CaCertificationActivity.class).setup().get();
    }

    /** The screen that {@code from} started, opened as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a launcher row and waits for the gateway and the SDK to answer. */
    protected static CaCertificationActivity tapLauncherRow(int row) throws Exception {
        final CaCertificationActivity launcher = launcher();
        launcher.findViewById(row).performClick();
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return launcher;
    }

    protected static <T extends Activity> T fromLauncher(int row, Class<T> screen) throws Exception {
        return opened(tapLauncherRow(row), screen);
    }

    /** Job 4 as the user does it: the certificate row, the apply button, the password twice. */
    protected static CertificateDetailActivity applyCertificate(String password) throws Exception {
        CertificateApplyActivity apply = fromLauncher(R.id.certificate_manager, CertificateApplyActivity.class);
        apply.findViewById(R.id.certificate_apply_btn).performClick();
        type(password);
        type(password);
        return opened(apply, CertificateDetailActivity.class);
    }

    protected static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the keys on the password sheet, then lets its delayed steps run. */
    protected static void type(String digits) {
        for (char c : digits.toCharArray()) {
            sheet().findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row {@code position} of a certificate list, bound as the list binds it: its value view. */
    protected static TextView row(Activity screen, int list, int position, String title) {
        RecyclerView view = screen.findViewById(list);
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
        adapter.bindViewHolder(holder, position);
        assertEquals(title, text(holder.itemView, R.id.certificate_info_title));
        return holder.itemView.findViewById(R.id.certificate_info_desc);
    }
}
