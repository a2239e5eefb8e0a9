/*
 * Shared constants: two app identifier strings, a pair of stream query bounds, a numeric code, and
 * two JSON strings holding anchor settings. One JSON string describes capture resolutions and the
 * other lists hardware encoder exclusions.
 */
package tv.athena.live.streambase.services;

/**
 * 常量
 */

public class Constants {


    public final static int kLianMaiTeamPk = 91;
    /**
     * Written as a sum, so this bound's value is 9701.
     */
    public static final int StreamQueryMax = 9700 + 1;
    public static final int StreamQueryMin = 3;
    public static final String AppYY = "yymand";
    public static final String AppYiJian = "yym101and";

    /**
     * JSON with one anchor object. Its resolution2 array has two entries: key 1 at 368x640 with
     * codeRate 800, and key 2 at 544x960 with codeRate 1200 and isDefault 1, both at frameRate 24.
     * Each entry's modifyConfig gives per-size ranges; for key 2, 368x640 may run at 200–1000 and
     * 544x960 at 600–1200, both between frame rates 15 and 24. Edits must keep the literal valid
     * JSON, including the escaped quotes.
     */
    public static final String DefaultResolution = "{\"anchor\":{\n" +
            "    \"entEncode\":1,\n" +
            "    \"bframeswitch\": 0,\n" +
            "    \"resolutionModifyInterval\":10,\n" +
            "    \"resolution2\":[\n" +
            "        {\n" +
            "            \"key\":1,\n" +
            "            \"width\":368,\n" +
            "            \"height\":640,\n" +
            "            \"codeRate\":800,\n" +
            "            \"currate\":800,\n" +
            "            \"frameRate\":24,\n" +
            "            \"isDefault\":0,\n" +
            "            \"meiyan\":\"\",\n" +
            "            \"encode_id\":200,\n" +
            "            \"param\":\"\",\n" +
            "            \"modifyConfig\":[\n" +
            "                {\n" +
            "                    \"width\":368,\n" +
            "                    \"height\":640,\n" +
            "                    \"minCodeRate\":200,\n" +
            "                    \"maxCodeRate\":800,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"key\":2,\n" +
            "            \"width\":544,\n" +
            "            \"height\":960,\n" +
            "            \"codeRate\":1200,\n" +
            "            \"currate\":1200,\n" +
            "            \"frameRate\":24,\n" +
            "            \"isDefault\":1,\n" +
            "            \"meiyan\":\"\",\n" +
            "            \"encode_id\":200,\n" +
            "            \"param\":\"\",\n" +
            "            \"modifyConfig\":[\n" +
            "                {\n" +
            "                    \"width\":368,\n" +
            "                    \"height\":640,\n" +
            "                    \"minCodeRate\":200,\n" +
            "                    \"maxCodeRate\":1000,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                },\n" +
            "                {\n" +
            "                    \"width\":544,\n" +
            "                    \"height\":960,\n" +
            "                    \"minCodeRate\":600,\n" +
            "                    \"maxCodeRate\":1200,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    ]\n" +
            "}}";


    /**
     * Single-line JSON whose anchor object holds two arrays: blackCodec with one codec name and
     * blackModel with seventeen device model names.
     */
    public static final String DefaultHwEncoder = "{\"anchor\":{\"blackCodec\":[\"OMX.IMG.TOPAZ.VIDEO.Encoder\"],\"blackModel\":[\"SM-N9006\",\"SM-N900\",\"Moto X Pro\",\"HM 2A\",\"Lenovo A938t\",\"HUAWEI P7-L09\",\"HUAWEI P7-L07\",\"L39u\",\"Lenovo A788t\",\"Coolpad 8720L\",\"Coolpad 8705\",\"vivo X5Pro D\",\"SCL-CL00\",\"GT-I9300\",\"HS-X8T\",\"vivo V3M A\",\"vivo X5L\"]}}";


}
