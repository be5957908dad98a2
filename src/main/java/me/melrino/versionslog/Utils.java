/*
 * Parses the bundled versions.xml resource into one VersionModel per version element, filling in
 * its name attribute and the text of its fix and new child elements. The pull-parser loop keeps
 * the entry being built in a local variable. It creates the entry at a version start tag and
 * appends it to the list at the matching end tag. Any exception is printed and null is returned.
 */
package me.melrino.versionslog;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Utils {
    public static List<VersionModel> getVersionList(Context mContext) {
        //获得一个输入流
        InputStream inStream = mContext.getClass().getResourceAsStream("/assets/versions.xml");
        //init xmlPullParser
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            //set Input and charset
            xmlPullParser.setInput(inStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            VersionModel versionModel = null;

            List<VersionModel> list = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();

                        if (tag.equalsIgnoreCase("version")) {
                            versionModel = new VersionModel();
                            // A missing name attribute makes new String throw, so the whole call
                            // returns null.
                            versionModel.setVersionName(new String(xmlPullParser.getAttributeValue(null, "name")));
                            break;
                        } else if (versionModel != null) {
                            if (tag.equalsIgnoreCase("fix")) {
                                // nextText leaves the parser on the child's end tag, so the
                                // following next call moves past it.
                                versionModel.setFixBug(xmlPullParser.nextText());
                            } else if (tag.equalsIgnoreCase("new")) {
                                versionModel.setNewFunction(xmlPullParser.nextText());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = xmlPullParser.getName();
                        if (tag.equalsIgnoreCase("version") && versionModel != null) {
                            list.add(versionModel);
                            versionModel = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            inStream.close();
            return list; //return List
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
