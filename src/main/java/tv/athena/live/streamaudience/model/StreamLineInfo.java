/*
 * Turns StreamCliMsg2CThunder protocol responses into Line records for playback lines. The
 * factories fill one of two containers: streamKeyLineMap, which groups lines per stream key, or
 * lineHasUrlList, a flat list of lines that carry a URL. Except in the backup factory, each list a
 * factory fills is sorted ascending by line number before return. Each factory returns null for a
 * null input.
 */
package tv.athena.live.streamaudience.model;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;

/**
 * 主要解析StreamCliMsg2CThunder信息
 * 用于存储StreamKey与LineInfo映射信息
 * 1、StreamKey与LineInfo 一对多
 * 2、带Url的LineInfo列表
 */
public class StreamLineInfo {

    private static final String TAG = "StreamLineInfo";

    /**
     * Filled by createFromLineList and createFromAvpInfoResMulti; the initial capacity of 4 is
     * only a sizing hint.
     */
    public Map<String, List<Line>> streamKeyLineMap = new HashMap<String, List<Line>>(4);

    /**
     * Filled by createFromAvpInfoRes and createBackUpLineInfoFormRes.
     */
    public List<Line> lineHasUrlList = new ArrayList<Line>();

    public static class Line {

        /**
         * The key sortLineList orders by.
         */
        public final int no;    //线路序号
        public final String streamKey;
        public String stage;   //线路阶段
        public int printSort; //线路名称排序
        public String printName; //线路名称
        public String url; //播放url
        public String reason; //选线理由
        public int urlId; //url标识
        public int urlType;
        /**
         * Stays 1 unless a factory sets it from cdnInfo; the backup and line-list factories leave
         * it at 1.
         */
        public int isQuic = 1;  // 是否使用quic
        public int weight;
        public boolean isBackupLine = false;
        public int isP2p = 0;

        /**
         * Builds a new Line with the same no and streamKey and copies each mutable field through
         * its setter; strings are shared since String is immutable. A field added to Line needs a
         * matching line here or copies will lose it.
         */
        public Line copy() {
            Line ret = new Line(no, streamKey);
            ret.setWeight(weight);
            ret.setBackupLine(isBackupLine);
            ret.setIsP2p(isP2p);
            ret.setIsQuic(isQuic);
            ret.setPrintName(printName);
            ret.setPrintSort(printSort);
            ret.setReason(reason);
            ret.setStage(stage);
            ret.setUrl(url);
            ret.setUrlId(urlId);
            ret.setUrlType(urlType);
            return ret;
        }

        public Line setUrlType(int urlType) {
            this.urlType = urlType;
            return this;
        }

        public Line setBackupLine(boolean isBackupLine) {
            this.isBackupLine = isBackupLine;
            return this;
        }

        /**
         * Compares only no, streamKey, stage, printSort, printName, url and urlId; reason,
         * urlType, isQuic, weight, isBackupLine and isP2p are ignored, so lines differing only
         * there are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Line line = (Line) o;

            if (no != line.no) return false;
            if (printSort != line.printSort) return false;
            if (urlId != line.urlId) return false;
            if (streamKey != null ? !streamKey.equals(line.streamKey) : line.streamKey != null)
                return false;
            if (stage != null ? !stage.equals(line.stage) : line.stage != null) return false;
            if (printName != null ? !printName.equals(line.printName) : line.printName != null)
                return false;
            return url != null ? url.equals(line.url) : line.url == null;
        }

        /**
         * Uses exactly the fields equals compares, which keeps equal lines hashing alike; a field
         * added to one method must be added to the other.
         */
        @Override
        public int hashCode() {
            int result = no;
            result = 31 * result + (streamKey != null ? streamKey.hashCode() : 0);
            result = 31 * result + (stage != null ? stage.hashCode() : 0);
            result = 31 * result + printSort;
            result = 31 * result + (printName != null ? printName.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + urlId;
            return result;
        }

        /**
         * Appends the same fields as toString straight into the caller's builder.
         */
        public void print(StringBuilder builder) {
            builder.append("Line{" +
                    "no=").append(no).append(", ").append("streamKey='").append(streamKey).append(", ").
                    append("stage='").append(stage)
                    .append(", ").append("isP2p=").append(isP2p).append(", ").append("printSort=").append(printSort)
                    .append( ", ").append("printName='").append(printName).append(", ").append("url='").append(url)
                    .append(", ").append("reason='").append(reason).append(", ").append("urlId=").append(urlId)
                    .append(", ").append("urlType=").append(urlType).append(", ").append("isQuic=").append(isQuic)
                    .append(", ").append("weight=").append(weight).append(", ").append("isBackupLine=").append(isBackupLine)
                    .append('}');
        }

        public String toString() {
            return "Line{" +
                    "no=" + no +
                    ", streamKey='" + streamKey + '\'' +
                    ", stage='" + stage + '\'' +
                    ", isP2p=" + isP2p +
                    ", printSort=" + printSort +
                    ", printName='" + printName + '\'' +
                    ", url='" + url + '\'' +
                    ", reason='" + reason + '\'' +
                    ", urlId=" + urlId +
                    ", urlType=" + urlType +
                    ", isQuic=" + isQuic +
                    ", weight=" + weight +
                    ", isBackupLine=" + isBackupLine +
                    '}';
        }

        public Line(int no, String streamKey) {
            this.no = no;
            this.streamKey = streamKey;
        }
        public Line setStage(String stage) {
            this.stage = stage;
            return this;
        }

        public Line setPrintSort(int printSort) {
            this.printSort = printSort;
            return this;
        }

        public Line setPrintName(String printName) {
            this.printName = printName;
            return this;
        }

        public Line setUrl(String url) {
            this.url = url;
            return this;
        }

        public Line setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Line setUrlId(int urlId) {
            this.urlId = urlId;
            return this;
        }

        public Line setIsQuic(int isQuic) {
            this.isQuic = isQuic;
            return this;
        }

        public Line setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Line setIsP2p(int isP2p) {
            this.isP2p = isP2p;
            return this;
        }
    }

    /**
     * Makes one backup line per map entry in the map's iteration order, with printSort set to the
     * running index and the fixed print name. Weight and isQuic are not read, so they stay 0 and
     * 1, and the list is not sorted.
     */
    public static StreamLineInfo createBackUpLineInfoFormRes(StreamCliMsg2CThunder.AvpInfoRes avpInfoRes) {
        if (avpInfoRes == null || avpInfoRes.streamLineAddr == null) {
            return null;
        }
        StreamLineInfo backUpStreamLineInfo = new StreamLineInfo();
        int index = 0;
        for (Map.Entry<String, StreamCliMsg2CThunder.LineAddressInfo> entry : avpInfoRes.streamLineAddr.entrySet()) {
            int no = 0;//线路序号
            int printSort = index; //排序
            String streamKey = entry.getKey();
            String printName = "备选线路"; //线路名称
            String url = ""; //播放url
            String reason = "";

            String stage = null;
            int urlId = 0;

            int urlType = 0;
            int isP2p = 0;

            // An entry whose value or cdnInfo is null still yields a line, keeping the defaults
            // above: no 0, empty url and reason, null stage and zero urlId, urlType and isP2p.
            if (entry.getValue() != null && entry.getValue().cdnInfo != null) {
                no = entry.getValue().lineSeq;
                url = entry.getValue().cdnInfo.url;
                reason = entry.getValue().reason;
                urlId = entry.getValue().cdnInfo.urlId;
                stage = entry.getValue().stage;
                urlType = entry.getValue().cdnInfo.urlType;
                isP2p = entry.getValue().cdnInfo.isP2P;
            }

            Line line = new Line(no, streamKey).setStage(stage).setPrintSort(printSort)
                    .setPrintName(printName).setUrl(url).setReason(reason).setUrlId(urlId)
                    .setBackupLine(true).setIsP2p(isP2p).setUrlType(urlType);
            // Only lineHasUrlList is filled here; streamKeyLineMap stays empty.
            backUpStreamLineInfo.lineHasUrlList.add(line);
            index++;
        }
        return backUpStreamLineInfo;
    }

    /**
     * Builds lines without URLs for one stream key, carrying only sequence, print order and print
     * name; a null list, empty lineInfos or an empty key each return null.
     */
    public static StreamLineInfo createFromLineList(String streamKey, StreamCliMsg2CThunder.LineInfoList lineList) {
        if (lineList == null) {
            YLKLog.i(TAG, "createFromLineList: null lineList");
            return null;
        }
        if (lineList.lineInfos == null || lineList.lineInfos.length == 0) {
            return null;
        }
        if (FP.empty(streamKey)) {
            YLKLog.i(TAG, "createFromLineList: empty streamKey");
            return null;
        }
        StreamLineInfo streamLineInfo = new StreamLineInfo();

        for (StreamCliMsg2CThunder.LineInfo info: lineList.lineInfos) {
            Line line = new Line(info.lineSeq, streamKey)
                    .setPrintSort(info.linePrintSort)
                    .setPrintName(info.linePrintName);
            // Every line goes under the same streamKey, so the map ends with a single entry; the
            // list is created on the first line and reused after.
            List<Line> list = streamLineInfo.streamKeyLineMap.get(streamKey);
            if (list == null) {
                list = new ArrayList<>(4);
                streamLineInfo.streamKeyLineMap.put(streamKey, list);
            }
            list.add(line);
        }
        // Lines numbered 3, 1, 2 come out 1, 2, 3; printSort is stored but not used for order.
        for (List<Line> lst : streamLineInfo.streamKeyLineMap.values()) {
            sortLineList(lst);
        }
        return streamLineInfo;
    }

    /**
     * Flattens all stream keys into lineHasUrlList, one line per key, skipping entries without a
     * value or cdnInfo; an empty map gives an object with empty containers rather than null.
     */
    public static StreamLineInfo createFromAvpInfoRes(StreamCliMsg2CThunder.AvpInfoRes avpInfoRes) {
        if (avpInfoRes == null || avpInfoRes.streamLineAddr == null) {
            YLKLog.i(TAG, "createFromAvpInfoRes: null avpInfoRes or streamLineAddr");
            return null;
        }
        StreamLineInfo streamLineInfo = new StreamLineInfo();

        for (Map.Entry<String, StreamCliMsg2CThunder.LineAddressInfo> entry : avpInfoRes.streamLineAddr.entrySet()) {
            StreamCliMsg2CThunder.LineAddressInfo addressInfo = entry.getValue();
            if (addressInfo == null || addressInfo.cdnInfo == null) {
                continue;
            }
            String streamKey = entry.getKey();
            Line line = new Line(addressInfo.lineSeq, streamKey);
            line.setUrl(addressInfo.cdnInfo.url);
            line.setStage(addressInfo.stage);
            line.setUrlId(addressInfo.cdnInfo.urlId);
            line.setReason(addressInfo.reason);
            line.setWeight(addressInfo.weight);
            line.setIsQuic(addressInfo.cdnInfo.isQuic);

            line.setUrlType(addressInfo.cdnInfo.urlType);
            line.setIsP2p(addressInfo.cdnInfo.isP2P);
            streamLineInfo.lineHasUrlList.add(line);
        }
        // Sorted across keys by no, so lines of different keys interleave by number.
        sortLineList(streamLineInfo.lineHasUrlList);
        return streamLineInfo;
    }

    /**
     * Like createFromAvpInfoRes, but each key holds several addresses; lines are grouped per key
     * in streamKeyLineMap and lineHasUrlList stays empty.
     */
    public static StreamLineInfo createFromAvpInfoResMulti(StreamCliMsg2CThunder.AvpInfoResMulti avpInfoResMulti) {
        if (avpInfoResMulti == null || avpInfoResMulti.streamLineAddrList == null) {
            YLKLog.i(TAG, "createFromAvpInfoResMulti: null or streamLineAddrList == null");
            return null;
        }
        StreamLineInfo streamLineInfo = new StreamLineInfo();


        for (Map.Entry<String, StreamCliMsg2CThunder.LineAddressInfoList> entry : avpInfoResMulti.streamLineAddrList.entrySet()) {
            StreamCliMsg2CThunder.LineAddressInfoList lineAddressInfoList = entry.getValue();
            // Keys with no usable address list are left out of the map entirely.
            if (lineAddressInfoList == null || lineAddressInfoList.lineAddrs == null || lineAddressInfoList.lineAddrs.length == 0) {
                continue;
            }
            String streamKey = entry.getKey();

            List<Line> lines = new ArrayList<>();
            for (StreamCliMsg2CThunder.LineAddressInfo info : lineAddressInfoList.lineAddrs) {
                // An address without cdnInfo is dropped; if every address of a key is dropped, the
                // key still maps to an empty list.
                if (info.cdnInfo == null) {
                    continue;
                }
                Line line = new Line(info.lineSeq, streamKey)
                        .setUrl(info.cdnInfo.url)
                        .setStage(info.stage)
                        .setUrlId(info.cdnInfo.urlId)
                        .setReason(info.reason)
                        .setIsQuic(info.cdnInfo.isQuic)
                        .setWeight(info.weight)
                        .setIsP2p(info.cdnInfo.isP2P)
                        .setUrlType(info.cdnInfo.urlType);
                lines.add(line);
            }
            streamLineInfo.streamKeyLineMap.put(streamKey, lines);
        }
        for (List<Line> lst : streamLineInfo.streamKeyLineMap.values()) {
            sortLineList(lst);
        }
        return streamLineInfo;
    }

    /**
     * Sorts in place, ascending by no, by subtracting the two numbers; Collections.sort is stable,
     * so equal numbers keep their incoming order.
     */
    private static void sortLineList(List<Line> lineList) {
        Collections.sort(lineList, new Comparator<Line>() {
            @Override
            public int compare(Line o1, Line o2) {
                return o1.no - o2.no;
            }
        });
    }

    /**
     * Each line is followed by a comma, the last included; an empty list prints as [] and a null
     * element as "null line", while the map goes through the lines' toString.
     */
    public void print(StringBuilder builder) {
        builder.append("StreamLineInfo{streamKeyLineMap=").append(streamKeyLineMap).append(",").append("lineHasUrlList=");
        if(!FP.empty(lineHasUrlList)) {
            for(Line line : lineHasUrlList) {
                if(line != null) {
                    line.print(builder);
                } else {
                    builder.append("null line");
                }
                builder.append(",");
            }
        } else {
            builder.append("[]");
        }
        builder.append("}");
    }

    public String toString() {
        return "StreamLineInfo{" +
                "streamKeyLineMap=" + streamKeyLineMap +
                "\n, lineHasUrlList=" + lineHasUrlList +
                '}';
    }

    /**
     * Equal when both maps and both lists are equal, which relies on Line.equals and on list
     * order, so the same lines in another order are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StreamLineInfo that = (StreamLineInfo) o;

        if (streamKeyLineMap != null ? !streamKeyLineMap.equals(that.streamKeyLineMap) : that.streamKeyLineMap != null)
            return false;
        return lineHasUrlList != null ? lineHasUrlList.equals(that.lineHasUrlList) : that.lineHasUrlList == null;
    }

    @Override
    public int hashCode() {
        int result = streamKeyLineMap != null ? streamKeyLineMap.hashCode() : 0;
        result = 31 * result + (lineHasUrlList != null ? lineHasUrlList.hashCode() : 0);
        return result;
    }
}
