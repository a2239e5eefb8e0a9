/*
 * Describes one video quality level for streaming: size, bitrates, frame rate, thunder publish and
 * play modes, level number and name, plus a changeable encoder type and an open extension map. The
 * identifying fields are final, while size, rates and encoder type can change after construction.
 * copyLiveConfig builds a new instance from another one and shares that one's extension map with
 * it.
 */
package tv.athena.live.streamanagerchor.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 流配置
 */
@Keep
public class LiveConfig {

    /**
     * 设置 扩展字段
     * @param key :key
     * @param object : object
     */
    public void setExtend(String key, Object object) {
        // Writes into the extend map, which copyLiveConfig shares between a config and its copies,
        // so a put here is visible through every copy made from this object.
        extend.put(key, object);
    }

    public int width;

    public int height;

    /**
     * 码率
     */
    public int codeRate;

    /**
     * 当前 码率
     */
    public int currate;

    /**
     * 帧率
     */
    public int frameRate;

    /**
     * 配置的 id
     */
    public final int key;

    /**
     * 标识 是否为 默认 档位
     */
    public final int isDefault;

    /**
     * 最大码率
     */
    public final int maxrate;

    /**
     * 推流模式
     */
    @SerializedName("thunder_pubmode")
    public final int thunderPubmode;

    /**
     * 直播模式 id
     */
    @SerializedName("thunder_playtype")
    public final int thunderPlayType;

    /**
     * 画质 档位
     */
    public final int gear;

    /**
     * 档位 名称
     */
    public final String name;

    /**
     * 推流 类型
     */
    private VideoEncoderType encodeType;

    /**
     * 扩展字段，可用后续迭代
     */
    public HashMap<String, Object> extend = new HashMap<>();

    /**
     * encodeType is not a parameter and starts as null; extend starts as an empty map.
     * copyLiveConfig passes its arguments in this same order, with codeRate before currate and
     * maxrate after frameRate.
     */
    public LiveConfig(int key, int isDefault, int width, int height, int codeRate, int currate, int frameRate,
                      int maxrate, int thunderPubmode, int thunderPlayType, int gear, String name) {

        this.key = key;
        this.isDefault = isDefault;
        this.width = width;
        this.height = height;
        this.currate = currate;
        this.codeRate = codeRate;
        this.maxrate = maxrate;
        this.frameRate = frameRate;

        this.thunderPubmode = thunderPubmode;
        this.thunderPlayType = thunderPlayType;
        this.gear = gear;
        this.name = name;
    }

    public VideoEncoderType getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(VideoEncoderType yyEncodeType) {
        this.encodeType = yyEncodeType;
    }

    /**
     * 拷贝 当前的档位
     * @param oldData 旧的档位
     * @return : 新的档位
     */
    public LiveConfig copyLiveConfig(LiveConfig oldData) {
        // The receiver's own state is not used; every value comes from oldData, and a null oldData
        // throws NullPointerException here.
        LiveConfig data = new LiveConfig(oldData.key, oldData.isDefault, oldData.width, oldData.height, oldData.codeRate,
                oldData.currate, oldData.frameRate, oldData.maxrate,
                oldData.thunderPubmode, oldData.thunderPlayType,
                oldData.gear, oldData.name);

        // encodeType is not a constructor argument, so it is copied directly; without this line
        // the copy would have a null encoder type.
        data.encodeType = oldData.encodeType;
        // The map is shared by reference, not cloned, so a later setExtend on either the original
        // or the copy affects both.
        data.extend = oldData.extend;

        return data;
    }

    @Override
    public String toString() {
        return "LiveConfig{" +
                "key=" + key +
                ", isDefault=" + isDefault +
                ", width=" + width +
                ", height=" + height +
                ", codeRate=" + codeRate +
                ", currate=" + currate +
                ", frameRate=" + frameRate +
                ", maxrate=" + maxrate +
                ", thunderPubmode=" + thunderPubmode +
                ", thunderPlayType=" + thunderPlayType +
                ", gear=" + gear +
                ", name='" + name + '\'' +
                ", encodeType=" + encodeType +
                ", extend=" + extend +
                '}';
    }
}
