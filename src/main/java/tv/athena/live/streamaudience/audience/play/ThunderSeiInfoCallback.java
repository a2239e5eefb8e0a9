/*
 * Receives Thunder media-extra-info (SEI) callbacks. Each payload is copied out of the engine's
 * ByteBuffer and posted to PlayerMessageCenter as a pooled message with what 201, tagged with the
 * channel ThunderManager currently reports. The other callbacks of the interface do nothing.
 * getHexString turns bytes into an uppercase hex string for logs.
 */
package tv.athena.live.streamaudience.audience.play;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback;

public class ThunderSeiInfoCallback implements IAthThunderMediaExtraInfoCallback {

    private static final String TAG = "ThunderSeiInfoCallback";

    @Override
    public void onSendMediaExtraInfoFailedStatus(int i) {

    }

    /**
     * Reads len bytes from the buffer's current position, advancing it. If fewer than len bytes
     * remain, get throws BufferUnderflowException; a negative len throws
     * NegativeArraySizeException. Both are caught below, so that payload is dropped and only
     * logged.
     */
    @Override
    public void onRecvMediaExtraInfo(String uid, ByteBuffer bytes, int len) {
        try {
            // A separate array keeps the payload valid after this callback returns, since post may
            // deliver it later on the main thread.
            byte[] datas = new byte[len];
            bytes.get(datas, 0, datas.length);

            //将数据进行统一转发一次
            PlayerMessageObj.LiveStreamSeiData seiData = new PlayerMessageObj.LiveStreamSeiData();
            seiData.uid = uid;
            // The data field is a list, but each message built here carries exactly one payload.
            seiData.data.add(datas);

            // 201: SEI 消息
            PlayerMessage seiMessage = PlayerMessage.obtainFromCycle(201, seiData, ThunderManager.getInstance().getChannel());

            PlayerMessageCenter.INSTANCE.post(seiMessage);
        } catch (Throwable e) {
            // Catching Throwable keeps any failure from reaching the engine's callback thread; the
            // SEI is simply lost.
            YLKLog.e(TAG, "onRecvMediaExtraInfo: exception:", e);

        }
    }


    @Override
    public void onRecvMixAudioInfo(String s, ArrayList<AthThunderEventHandler.MixAudioInfo> arrayList) {

    }

    @Override
    public void onRecvMixVideoInfo(String s, ArrayList<AthThunderEventHandler.MixVideoInfo> arrayList) {

    }

    private void writeBytes(String uid, byte[] datas, int len) throws Exception {
        String fileName = System.currentTimeMillis() + "_" + len + ".sei";
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sei_dir/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            file.createNewFile();
        }

        String hexString = getHexString(datas);
        YLKLog.i(TAG, "writeBytes: len:%d, hexString:%s", len, hexString);

        FileOutputStream outputStream = new FileOutputStream(file);
        outputStream.write(datas);
        outputStream.close();
    }

    /**
     * Example: bytes 0A FF 01 02 03 give "0x0AFF0102 03", with a space after every fourth byte.
     * Eight bytes would end with a trailing space, and an empty array gives just "0x".
     */
    public String getHexString(byte[] resource) {
        String ymMastKeyStr;
        StringBuilder sb = new StringBuilder();
        int k = 0;
        sb.append("0x");
        for (int i = 0; i < resource.length; i++) {
            ++k;
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff" rather than
            // "ffffffff".
            ymMastKeyStr = Integer.toHexString(resource[i] & 0xFF);
            // Pads single digits, for example 0x5 becomes "05", so every byte takes two
            // characters.
            if (ymMastKeyStr.length() == 1) {
                ymMastKeyStr = '0' + ymMastKeyStr;
            }
            sb.append(ymMastKeyStr.toUpperCase());
            // 每4个字节加一个空格分隔
            if (k % 4 == 0) {
                sb.append(" ");
            }

        }
        return sb.toString();
    }

}
