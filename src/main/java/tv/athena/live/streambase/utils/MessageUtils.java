/*
 * Builds readable log strings from protocol messages: streams, visibility rules, client attributes
 * and line/address responses. Public entry points create a StringBuffer and pass it to helpers
 * that each append one nested structure. Field regions recurse into integer, string and object
 * regions, and object regions recurse back into a field region for each map entry. Many helpers
 * print a missing part as "{}" or "nil" rather than failing, and the buffer-taking helpers append
 * nothing when given a null buffer.
 */
package tv.athena.live.streambase.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.AvpInfoRes;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ClientAttribute;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.FieldRegion;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.IntegerRegion;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.LineAddressInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.LineInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.LineInfoList;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.ObjectRegion;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StreamInfo;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StreamVisibilityRule;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder.StringRegion;
import tv.athena.live.streambase.protocol.nano.StreamCommon.ThunderStream;
import tv.athena.live.streambase.services.utils.FP;

public class MessageUtils {

    public static String printStreams(StreamInfo[] streams) {
        // Returns "[]" whenever FP.empty reports the array empty, without allocating a buffer.
        if (FP.empty(streams)) {
            return "[]";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (StreamInfo streamInfo : streams) {
            printStreamInfo(streamInfo, stringBuffer);
            // Every entry, including the last, is followed by a newline, so two streams give
            // "[StreamInfo{...}\nStreamInfo{...}\n]".
            stringBuffer.append("\n");
        }

        stringBuffer.append("]");
        return stringBuffer.toString();
    }


    /**
     * Appends to the caller's buffer instead of returning a string, so printStreams can share one
     * buffer across all entries; a null stream writes "StreamInfo{}".
     */
    public static void printStreamInfo(StreamInfo streamInfo, StringBuffer stringBuffer) {
        if (stringBuffer == null) {
            return;
        }
        if (streamInfo != null) {
            stringBuffer.append("StreamInfo{");
            // String concatenation turns null string fields into the text "null" instead of
            // throwing.
            stringBuffer.append("streamName:" + streamInfo.streamName);
            stringBuffer.append(",appidstr:" + streamInfo.appidstr);
            stringBuffer.append(",streamKey:" + streamInfo.streamKey);
            stringBuffer.append(",mix:" + streamInfo.mix);
            stringBuffer.append(",type:" + streamInfo.type);
            stringBuffer.append(",ver:" + streamInfo.ver);
            stringBuffer.append(",bidstr:" + streamInfo.bidstr);
            stringBuffer.append(",cidstr:" + streamInfo.cidstr);
            stringBuffer.append(",sidstr:" + streamInfo.sidstr);
            stringBuffer.append(",uid64:" + streamInfo.uid64);
            stringBuffer.append(",micNo:" + streamInfo.micNo);
            stringBuffer.append(",json:" + streamInfo.json);
            // thunderStreamLog's output already begins with "thunderStream:", so the label appears
            // twice, as in ",thunderStream:thunderStream:type=...".
            stringBuffer.append(",thunderStream:" + thunderStreamLog(streamInfo.thunderStream));
            stringBuffer.append(",audioVideoGroup:" + streamInfo.audioVideoGroup);
            stringBuffer.append(",metadata:" + streamInfo.metadata);
            stringBuffer.append(",streamGroup:" + streamInfo.streamGroup);
            stringBuffer.append(",mixGroupNo:" + streamInfo.mixGroupNo);
            // lineListLog prints "nil" for a null list, a null array or a zero-length array.
            stringBuffer.append(",line_list:" + lineListLog(streamInfo.lineList));
            stringBuffer.append("}");
        } else {
            stringBuffer.append("StreamInfo{}");
        }
    }

    /**
     * Same shape as printStreams: "[]" for an empty array, otherwise each rule followed by a
     * newline inside brackets.
     */
    public static String printRules(StreamVisibilityRule[] rules) {
        if (FP.empty(rules)) {
            return "[]";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (StreamVisibilityRule rule : rules) {
            printVisibilityRule(rule, stringBuffer);
            stringBuffer.append("\n");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    public static void printVisibilityRule(StreamVisibilityRule visibilityRule, StringBuffer stringBuffer) {
        if (stringBuffer == null) {
            return;
        }
        if (visibilityRule != null) {
            stringBuffer.append("StreamVisibilityRule{");
            // Each region helper writes its own label first, so the result reads like
            // "type{...},mix{...},appidstr{...},json{...}".
            printFieldRegion(visibilityRule.type, stringBuffer, "type");
            stringBuffer.append(",");
            printFieldRegion(visibilityRule.mix, stringBuffer, "mix");
            stringBuffer.append(",");
            printFieldRegion(visibilityRule.appidstr, stringBuffer, "appidstr");
            stringBuffer.append(",");
            // json is an object region, keyed by field name, unlike the three preceding field
            // regions.
            printObjectRegion(visibilityRule.json, stringBuffer, "json");
            stringBuffer.append("}");
        } else {
            stringBuffer.append("StreamVisibilityRule{}");
        }
    }

    public static String printClientAttribute(ClientAttribute clientAttribute) {
        if (clientAttribute == null) {
            // Returns an empty string, not "{}", for a null attribute, unlike the other printers.
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each attribute ends with a space, so the result carries a trailing space, e.g. "H265:...
        // Cpu:... ".
        sb.append("H265:").append(clientAttribute.h265).append(" ");
        sb.append("Cpu:").append(clientAttribute.cpu).append(" ");
        sb.append("CpuFrequency:").append(clientAttribute.cpuFrequency).append(" ");
        sb.append("GraphicsCard:").append(clientAttribute.graphicsCard).append(" ");
        sb.append("DeviceMemory:").append(clientAttribute.deviceMemory).append(" ");
        return sb.toString();
    }

    private static void printFieldRegion(FieldRegion fieldRegion, StringBuffer stringBuffer, String field) {
        if (stringBuffer == null) {
            return;
        }
        // The label is written even when the region is null, giving e.g. "type{}".
        stringBuffer.append(field);
        if (fieldRegion != null) {
            stringBuffer.append("{");
            // A present region always prints all three parts, each of which may itself be "{}",
            // e.g. "type{integer{},str{},attr{}}".
            printIntegerRegion(fieldRegion.integer, stringBuffer, "integer");
            stringBuffer.append(",");
            printStringRegion(fieldRegion.str, stringBuffer, "str");
            stringBuffer.append(",");
            printObjectRegion(fieldRegion.attr, stringBuffer, "attr");
            stringBuffer.append("}");
        } else {
            stringBuffer.append("{}");
        }
    }

    private static void printIntegerRegion(IntegerRegion integerRegion, StringBuffer stringBuffer, String field) {
        if (stringBuffer == null) {
            return;
        }
        stringBuffer.append(field);
        if (integerRegion != null) {
            stringBuffer.append("{");
            // Absent discrete or range parts are concatenated as "null", giving e.g.
            // "integer{discrete:[1, 2],range:null}".
            String discrete = integerRegion.discrete != null ? Arrays.toString(integerRegion.discrete.values) : null;
            String range = integerRegion.range != null ? "min:" + integerRegion.range.minValue + ",max:" + integerRegion.range.maxValue : null;
            stringBuffer.append("discrete:" + discrete);
            stringBuffer.append(",");
            stringBuffer.append("range:" + range);
            stringBuffer.append("}");
        } else {
            stringBuffer.append("{}");
        }
    }

    private static void printStringRegion(StringRegion stringRegion, StringBuffer stringBuffer, String field) {
        if (stringBuffer == null) {
            return;
        }
        stringBuffer.append(field);
        if (stringRegion != null) {
            stringBuffer.append("{");
            // Arrays.toString writes "null" for a null values array instead of throwing.
            stringBuffer.append("values:" + Arrays.toString(stringRegion.values));
            stringBuffer.append("}");
        } else {
            stringBuffer.append("{}");
        }
    }

    private static void printObjectRegion(ObjectRegion objectRegion, StringBuffer stringBuffer, String field) {
        if (stringBuffer == null) {
            return;
        }
        stringBuffer.append(field);
        // A null region and a region with an empty fields map both print "{}", so they can't be
        // told apart in the log.
        if (objectRegion != null && !FP.empty(objectRegion.fields)) {
            stringBuffer.append("{");
            Set<Map.Entry<String, FieldRegion>> entrySet = objectRegion.fields.entrySet();
            for (Map.Entry<String, FieldRegion> entry : entrySet) {
                // Each key is written before a nested field region whose label is the empty
                // string, so an entry reads "key:{integer{...},str{...},attr{...}}".
                stringBuffer.append(entry.getKey() + ":");
                printFieldRegion(entry.getValue(), stringBuffer, "");
                // Every entry, including the last, is followed by a comma, so the block ends with
                // ",}". Entry order follows the map's iteration order.
                stringBuffer.append(",");
            }
            stringBuffer.append("}");
        } else {
            stringBuffer.append("{}");
        }
    }


    public static String printAvpInfo(AvpInfoRes avpInfoRes) {
        if (avpInfoRes == null) {
            // A null response prints "{}". Otherwise the address section appears only when its map
            // is non-null, while "LineInfoList:[" ... "]}" is always written, possibly empty.
            return "{}";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        if (avpInfoRes.streamLineAddr != null) {
            Set<Map.Entry<String, LineAddressInfo>> addressEntrySet = avpInfoRes.streamLineAddr.entrySet();
            stringBuffer.append("LineAddressInfo:\n");
            for (Map.Entry<String, LineAddressInfo> entry : addressEntrySet) {
                stringBuffer.append("streamKey:").append(entry.getKey()).append("->");
                stringBuffer.append("AddressInfo:");
                // printAddressInfo ends its own line with a newline, so no separator is added
                // here.
                printAddressInfo(stringBuffer, entry.getValue());
            }
        }

        stringBuffer.append("LineInfoList:[");
        if (avpInfoRes.streamLineList != null) {
            Set<Map.Entry<String, LineInfoList>> lineListEntrySet = avpInfoRes.streamLineList.entrySet();
            for (Map.Entry<String, LineInfoList> entry : lineListEntrySet) {
                stringBuffer.append("streamKey:").append(entry.getKey()).append("->");
                stringBuffer.append("LineListInfo:");
                printLineInfoList(stringBuffer, entry.getValue());
                // The newline follows each stream's whole line list; printLineInfoList itself adds
                // no separator between lines.
                stringBuffer.append('\n');
            }
        }
        stringBuffer.append("]}");
        return stringBuffer.toString();
    }

    private static void printAddressInfo(StringBuffer sb, LineAddressInfo addressInfo) {
        // Reads addressInfo and addressInfo.cdnInfo directly with no null checks, so both must be
        // non-null.
        sb.append("lineSeq=").append(addressInfo.lineSeq).append(",");
        sb.append("urlId=").append(addressInfo.cdnInfo.urlId).append(",");
        sb.append("url=").append(addressInfo.cdnInfo.url).append(",");
        sb.append("providerId=").append(addressInfo.cdnInfo.providerId).append(",");
        sb.append("urlType=").append(addressInfo.cdnInfo.urlType).append(",");
        sb.append("reason=").append(addressInfo.reason).append("\n");
    }

    private static void printLineInfoList(StringBuffer sb, LineInfoList lineInfoList) {
        // Iterates lineInfos directly, so lineInfoList and its array must be non-null. Successive
        // lines are written back to back.
        for (LineInfo lineInfo : lineInfoList.lineInfos) {
            sb.append("lineSeq=").append(lineInfo.lineSeq).append(",");
            sb.append("linePrintName=").append(lineInfo.linePrintName).append(",");
            sb.append("linePrintSort=").append(lineInfo.linePrintSort).append(",");
            sb.append("lineType=").append(lineInfo.lineType).append("");
        }
    }

    private static String lineListLog(LineInfoList lineInfoList) {
        if (lineInfoList == null || lineInfoList.lineInfos == null || lineInfoList.lineInfos.length == 0) {
            return "nil";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LineInfoList:");
        for (LineInfo lineInfo : lineInfoList.lineInfos) {
            // Each line sits in braces followed by a space, e.g.
            // "LineInfoList:{lineSeq=1,lineType=...} {lineSeq=2,...} ".
            sb.append("{lineSeq=").append(lineInfo.lineSeq)
                    .append(",lineType=").append(lineInfo.lineType)
                    .append(",linePrintName=").append(lineInfo.linePrintName)
                    .append(",linePrintSort").append(lineInfo.linePrintSort)
                    .append("} ");
        }
        return sb.toString();
    }

    private static String thunderStreamLog(ThunderStream thunderStream) {
        if (thunderStream == null) {
            return "nil";
        }
        // Gives a single "key=value" line with the type, uid and room; stream info output embeds
        // it after its own label.
        return "thunderStream:type=" + thunderStream.type + ",thunderUid=" + thunderStream.thunderUid + ",thunderRoom=" + thunderStream.thunderRoom;
    }
}
