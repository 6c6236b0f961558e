/*
 * Runs the CMS client singleton against the shared CmsStubServer under Robolectric. Each test
 * sends one or more requests, lets await turn the main looper until the subscribers have recorded
 * an answer, and then checks what arrived. Result and the anonymous subscribers keep answers in
 * fields or lists that the waiting lambdas read. The upload test chains two calls: the url
 * returned by the upload becomes the source of the download.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabetro.cloud.cjy.live.entity.LiveGoodsData;
import com.drabetro.cloud.cjy.task.learn.UnitData;
import com.drabetro.cloud.rongjun.code.RongJunCodeEntity;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The CMS client against the server stand-in (started once, cms.api.url pointing at it). */
@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {

    /**
     * The Robolectric application, handed to every subscriber the tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final CTMediaCloudRequest request = CTMediaCloudRequest.getInstance();

    @BeforeClass
    public static void server() {
        // Touching the shared server here makes it exist before the first request of any test.
        CmsStubServer.shared();
    }

    /** Waits (bounded) for answers posted to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Bounded by 30 seconds. Each turn runs the tasks queued on the main looper, then sleeps
        // 20 ms so work on other threads can move on.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the condition once more, so a deadline reached without an answer fails the test.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /**
     * Sets heard on either outcome, so a test can wait for an answer of any kind. On failure,
     * value stays null.
     */
    static class Result<T> extends CmsSubscriber<T> {
        T value;
        String failure;
        boolean heard;

        Result(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            heard = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            heard = true;
        }
    }

    /**
     * The answer type given to uploadFile. Its url is the source of the later download.
     */
    public static class Uploaded {
        public String url;
    }

    @Test
    public void errorAnswersReachOnFailure() throws Exception {
        Result<RongJunCodeEntity> code = new Result<>(context);
        // The request with "2" is expected to come back as a failure message through
        // Result.onFailure.
        request.requestRongJunQRCode("2", RongJunCodeEntity.class, code);
        List<Throwable> errors = new ArrayList<>();
        // The ErrorInfoSubscriber gets a Throwable rather than a string, and the server's message
        // travels in getMessage.
        request.addLiveComment("3001", "1", null, "10121", null, String.class, new ErrorInfoSubscriber<String>(context) {
            @Override
            public void onSuccess(String answer) {
            }

            @Override
            public void onFailure(Throwable e) {
                errors.add(e);
            }
        });
        // Waits until both requests have answered, so either one arriving alone does not end the
        // wait.
        await(() -> code.heard && !errors.isEmpty());
        assertNull(code.value);
        assertEquals("no approved application", code.failure);
        assertEquals("missing content", errors.get(0).getMessage());
    }

    @Test
    public void cancelledClientDeliversNothing() throws Exception {
        Result<LiveGoodsData> cancelled = new Result<>(context);
        Result<UnitData> later = new Result<>(context);
        // Cancels on the object the call returns, right after sending the request.
        request.requestLiveGoodsList("3001", "10121", 1, 20, LiveGoodsData.class, cancelled).cancelRequests();
        // A second request acts as a marker: once it has answered, the server has had time to
        // answer the first as well.
        request.memberUnit("1", UnitData.class, later);
        await(() -> later.heard);
        // Gives a late delivery from the cancelled request 200 ms plus one more looper pass to
        // show up before checking that none came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.heard);
    }

    @Test
    public void uploadCountsItsBytesAndDownloadWritesTheFileAtItsPath() throws Exception {
        File photo = File.createTempFile("face", ".jpg");
        // 20000 zero bytes. The later progress and file-length checks compare against this length.
        byte[] bytes = new byte[20000];
        Files.write(photo.toPath(), bytes);
        List<Object> answers = new ArrayList<>();
        // A one-element array, because the anonymous subscriber cannot assign a local variable.
        long[] progress = new long[1];
        request.uploadFile("image", photo.getPath(), 1, 1510, Uploaded.class, new UploadSubscriber() {
            @Override
            public void onSuccess(Object o) {
                answers.add(o);
            }

            @Override
            public void onLoading(long current, long total) {
                progress[0] = current;
            }

            @Override
            public void onFailure(Throwable e) {
                answers.add(e);
            }
        });
        await(() -> !answers.isEmpty());
        // The last onLoading call must report the whole file, 20000 of 20000 bytes.
        assertEquals(bytes.length, progress[0]);
        File copy = new File(photo.getPath() + ".copy");
        List<Object> downloaded = new ArrayList<>();
        // If the upload had failed, answers would hold a Throwable and this cast would throw.
        request.download(((Uploaded) answers.get(0)).url, copy.getPath(), new CmsBackgroundSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object path) {
                downloaded.add(path);
            }

            @Override
            public void onFailure(String message) {
                downloaded.add(message);
            }
        });
        await(() -> !downloaded.isEmpty());
        // onSuccess receives the path the file was saved to.
        assertEquals(copy.getPath(), downloaded.get(0));
        assertEquals(bytes.length, copy.length());
    }
}
