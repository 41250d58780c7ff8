/*
 * Holds an update descriptor and parses it from JSON or from an XML pull parser. It is
 * Serializable so it can travel as an Intent extra, as the service sends it under "_info". The
 * service reads responses with toString followed by parse(JSONObject). The XML path through toXML
 * and parse(XmlPullParser) fills only version, url and forceUpdate.
 */
package com.common.update;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class Version implements Serializable {
    /**
     * A fixed id keeps the serialized form readable across builds that change this class.
     */
    private static final long serialVersionUID = 1L;



    private static final String TAG_VERSION = "Version";
    private static final String TAG_VERSION_VERSIONNAME = "VersionName";
    private static final String TAG_VERSION_URL = "Url";
    private static final String TAG_FORCE = "forceupdate";

    public String title;
    public String desc;
    public boolean forceUpdate;
    public String url;
    public int version;



    /**
     * Walks parser events until END_DOCUMENT. tag is read after each advance, so the START_TAG
     * case compares the name of the element just reached. A Version element must come before its
     * VersionName, Url and forceupdate children, since those write into the object it creates.
     */
    public static Version parse(XmlPullParser pullParser) {
        Version versionInfo = null;
        if (pullParser == null) {
            return null;
        }

        try {
            // 获取事件
            int event = pullParser.getEventType();
            String tag = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:// 文档开始事件

                        break;

                    case XmlPullParser.START_TAG:// 开始元素事件
                        // tag 为当前标签的名称
                        if (TAG_VERSION.equals(tag)) {
                            versionInfo = new Version();
                        } else if (TAG_VERSION_VERSIONNAME.equals(tag)) {
                            // parseInt throws NumberFormatException for non-numeric text, and that
                            // exception propagates to the caller.
                            versionInfo.version = Integer.parseInt(pullParser.nextText().trim());
                        } else if (TAG_VERSION_URL.equals(tag)) {
                            versionInfo.url = pullParser.nextText();// 将节点的文本内容作为一个字符创给返回
                        } else if (TAG_FORCE.equals(tag)) {
                            // Only the exact text "1" sets forced; surrounding whitespace makes it
                            // false.
                            versionInfo.forceUpdate = pullParser.nextText().equals("1");
                        }

                        break;

                    case XmlPullParser.END_TAG:// 结束元素事件
                        break;

                }
                // 获得下一个元素的类型
                event = pullParser.next();
                // getName gives null for text and document events, which matches no tag constant.
                tag = pullParser.getName();
            }
            return versionInfo;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads with the platform default charset and joins lines with their separators dropped, so
     * "a\nb" becomes "ab".
     */
    public static String toString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String info = "";
        String line;
        while ((line = reader.readLine()) != null)
            info += line;
        return info;
    }


    public static XmlPullParser toXML(InputStream is) throws XmlPullParserException {
        // 获取解析器
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

        // 配置编码
        parser.setInput(is, "utf-8");
        return parser;
    }

    /**
     * version, forceupdate and url are required and throw JSONException when missing or of the
     * wrong type. message and title are optional and stay null when missing or set to JSON null.
     * forceupdate must equal 1 to force the update.
     */
    public static Version parse(JSONObject json) throws JSONException {
        if(json == null) {
            return null;
        }
        Version info = new Version();

        info.version = json.getInt("version");
        info.forceUpdate = json.getInt("forceupdate") == 1;
        info.url = json.getString("url");
        // opt returns null for a missing key and JSONObject.NULL for an explicit null;
        // NULL.equals(null) is true, so both cases are skipped.
        if(!JSONObject.NULL.equals(json.opt("message"))) {
            info.desc = json.getString("message");
        }
        if(!JSONObject.NULL.equals(json.opt("title"))) {
            info.title = json.getString("title");
        }
        return info;
    }
}
