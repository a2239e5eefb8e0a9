/*
 * Robolectric tests that start the platform SDK with a channel config, log in UID, initialise the
 * signal protocol manager, fetch the channel service through Axis and join SID/SUB_SID before each
 * test. Each test registers a handler or an Answer callback, sends one request, then drains the
 * main looper with idle(), because the answers and pushes are delivered as main-looper tasks; the
 * collected results are asserted only after that. The shared Answer turns any failure into an
 * AssertionError, and tearDown leaves the channel so that every test starts from a fresh join.
 */
package tv.athena.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.mobile.sdkwrapper.yylive.event.MicStatusSyncEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.channel.api.IMicApi;
import tv.athena.live.channel.api.JoinResult;
import tv.athena.live.channel.api.listener.AbsChatEventHandler;
import tv.athena.live.channel.api.listener.AbsPublicTextEventHandler;
import tv.athena.live.channel.callback.ChannelCallback;
import tv.athena.live.channel.impl.ch.ChannelApiImpl;
import tv.athena.live.channel.impl.chat.ChatApiImpl;
import tv.athena.live.channel.impl.publictext.PublicTextApiImpl;
import tv.athena.live.channel.request.ChannelRequest;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.signalapi.entity.AthSessEvent;

/**
 * The channel services of the channel SDK that LivePlatformSdk.init started (public text,
 * mic queue, channel query) in a joined channel, answered by the signal server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServicesTest {
    /**
     * Fixed ids that the assertions compare echoes against: UID is the logged-in sender, SID the
     * top channel and SUB_SID the sub channel joined in setUp.
     */
    private static final long UID = 30001L;
    private static final long SID = 5001L;
    private static final long SUB_SID = 5002L;

    private IChannelService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, null);
        // The uid logged in here is the one the tests later expect as the sender of echoed text
        // and chat, and as the only member of the mic queue.
        AuthSDK.serverLogin(UID);
        IProtoMgrProvider.INSTANCE.getIProtoMgr().init(app, new AthSDKParam.AppInfo());
        service = Axis.Companion.getService(IChannelService.class);
        assertNotNull(service);
        // The join answers asynchronously; without the idle() that follows, joined.result would
        // still be null when the assert reads it.
        Answer<JoinResult> joined = new Answer<>();
        service.getChannelApi().join(new ChannelRequest.JoinRequest(SID, SUB_SID, null, 0, "test", 0), joined);
        idle();
        assertTrue(joined.result.getJoinRes().isSuccess());
    }

    @After
    public void tearDown() {
        // Leaving and draining the looper here keeps the joined state from carrying over into the
        // next test's setUp join.
        service.getChannelApi().leave();
        idle();
    }

    @Test
    public void publicTextSentReachesTheChannel() {
        PublicTextApiImpl textApi = (PublicTextApiImpl) service.getPublicTextApi();
        final List<ReceiveChannelMsgEventArgs> texts = new ArrayList<>();
        AbsPublicTextEventHandler handler = new AbsPublicTextEventHandler() {
            @Override
            public void onTextEvent(ReceiveChannelMsgEventArgs args) {
                texts.add(args);
            }
        };
        // Registered before sending because the echo arrives during idle(), and only handlers
        // registered at that point see it; it is removed afterwards so that later tests do not
        // keep appending to this list.
        textApi.addEventHandler(handler);

        String text = "hello channel";
        // The length argument is text.length(), 13 for "hello channel", and the two SparseArrays
        // are passed empty.
        textApi.sendText(new ChannelRequest.TextReq(31, SID, SUB_SID, text.length(), text,
                new SparseArray<>(), new SparseArray<>()));
        idle();
        textApi.removeEventHandler(handler);

        // Exactly one event is expected: the sender receives its own text once, tagged with the
        // sub channel it is in, so getSid() gives SUB_SID rather than SID.
        assertEquals(1, texts.size());
        assertEquals(text, texts.get(0).getText());
        assertEquals(UID, texts.get(0).getUid());
        assertEquals(SUB_SID, texts.get(0).getSid());
    }

    /** A private chat to the logged-in user reaches this client's chat handlers from its sender. */
    @Test
    public void privateChatReachesItsRecipient() {
        ChatApiImpl chatApi = (ChatApiImpl) service.getChatApi();
        final List<PrivateChatTextEventArgs> chats = new ArrayList<>();
        AbsChatEventHandler handler = new AbsChatEventHandler() {
            @Override
            public void onReceiveChatTextEvent(PrivateChatTextEventArgs args) {
                chats.add(args);
            }
        };
        chatApi.addEventHandler(handler);

        // The chat is addressed to UID itself, so this client is both sender and recipient; that
        // is why getFrom() must equal UID and one handler call is expected.
        chatApi.sendOneChat(new ChannelRequest.SendOneChatRequest(UID, "hello you", SID, null));
        idle();
        chatApi.removeEventHandler(handler);

        assertEquals(1, chats.size());
        assertEquals(UID, chats.get(0).getFrom());
        assertEquals("hello you", chats.get(0).getText());
        assertEquals(SID, chats.get(0).getTopSid());
    }

    @Test
    public void joinMicQueueThenQueryIt() {
        IMicApi micApi = service.getMicApi();
        Answer<AthSessEvent.ERequestOperRes> joinMic = new Answer<>();
        // The two steps are drained one after the other, so the join has finished before the query
        // is sent and the list already holds UID.
        micApi.joinMic(new ChannelRequest.JoinMicReq(SID), joinMic);
        idle();
        // A result code of 0 is what this test accepts as a successful queue join.
        assertEquals(0, joinMic.result.mResCode);

        Answer<MicStatusSyncEventArgs> micList = new Answer<>();
        micApi.queryMicList(new ChannelRequest.MicListReq(SID), micList);
        idle();

        assertEquals(SID, micList.result.getChannelId());
        // UID is the only entry because no other user joined the queue.
        assertEquals(List.of(UID), micList.result.getMicList());
    }

    @Test
    public void queryChannelInfo() {
        ChannelApiImpl channelApi = (ChannelApiImpl) service.getChannelApi();
        Answer<SubChInfoChangeEventArgs> info = new Answer<>();
        channelApi.queryAllChannelInfo(new ChannelRequest.ChannelInfoRequest(SID), info);
        idle();

        // A null result here would mean the callback never ran during idle().
        assertNotNull(info.result);
        assertEquals(SID, info.result.getTopSid());
    }

    /**
     * Runs every task queued on Robolectric's paused main looper; the callbacks in these tests
     * arrive there, so each request is followed by idle() before its results are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the last successful result, so a later onSuccess would overwrite it; onFailure throws,
     * which ends the test with the error code and description.
     */
    private static class Answer<T> extends ChannelCallback<T> {
        T result;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(int errorCode, String desc) {
            throw new AssertionError("failure " + errorCode + ": " + desc);
        }
    }
}
