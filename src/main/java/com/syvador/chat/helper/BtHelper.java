/*
 * Static helpers for chat notifications and media. They build notification bundles and decide
 * whether a notification should show, based on which chat screen is open. They also copy picked
 * media into app folders, tint a user's chat icon, and build a Gson instance. Its number adapters
 * read numeric values that may arrive as JSON strings.
 */
package com.syvador.chat.helper;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.syvador.chat.R;
import com.syvador.chat.Utils.FileSystemUtil;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.constant.AppConstant;

import java.io.File;
import java.io.IOException;

public class BtHelper {


    /**
     * Returns whole megabytes, truncated, or -1 when the file does not exist. For example, 2621440
     * bytes divided by 1048576 gives 2, and anything under 1 MB gives 0.
     */
    public static int getFileSize(String filePath) {
        int file_size = -1;
        File file = new File(filePath);
        if (file.exists()) {
            long size = file.length();
            file_size = Integer.parseInt(String.valueOf(size / 1048576));
        }
        return file_size;
    }


    /**
     * Both overloads store GroupId under the same key, this one as an int and the other as a
     * String, so the reader must use the matching getter.
     */
    public static Bundle getBundleForChatNotification(int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("GroupId", groupId);
        bundle.putBoolean("isNoti", true);
        return bundle;
    }

    public static Bundle getBundleForChatNotification(String unique_chat_id) {
        Bundle bundle = new Bundle();
        bundle.putString("GroupId", unique_chat_id);
        bundle.putBoolean("isNoti", true);

        return bundle;
    }

    /**
     * Shows nothing when no user is logged in. Otherwise it shows unless the open chat screen's
     * group id, where -1 means none is open, equals groupId.
     */
    public static boolean showNotification(Context context, int groupId) {
        boolean show = false;
        if (Utils.isUserLoggedIn(context)) {
            if (Utils.isChatScreenOpenGroupId(context) == -1) {
                show = true;
            } else if (Utils.isChatScreenOpenGroupId(context) != groupId) {
                show = true;
            }
        } else {
            show = false;
        }
        Log.i("Notification Helper", "" + show);
        return show;
    }

    /**
     * Unlike the int overload, this does not check login. It suppresses the notification only when
     * the open chat id is non-null, is not "-1", and equals unique_chat_id, ignoring case.
     */
    public static boolean showNotification(Context context, String unique_chat_id) {
        boolean show = false;

        if ((!(Utils.isChatScreenOpenUniqueChatId(context) == null)) && (!Utils.isChatScreenOpenUniqueChatId(context).equalsIgnoreCase("-1")) && (Utils.isChatScreenOpenUniqueChatId(context).equalsIgnoreCase(unique_chat_id))) {
            show = false;
        } else {
            show = true;
        }

        Log.i("Notification Helper1", "" + Utils.isChatScreenOpenUniqueChatId(context));
        Log.i("Notification Helper1", "" + Utils.isChatScreenOpenUniqueChatId(context));
        Log.i("Notification Helper", "" + show);

        return show;
    }

    /**
     * Type 2 is copied into the image folder, and types 3 and 7 into the video folder. The current
     * time in milliseconds is put before the name so repeated copies of one file do not collide.
     * Any other type copies nothing and returns null.
     */
    public static String copyFileToLocalStorage(Context context, String filePath, int messageType) {
        String newfilePath = null;
        switch (messageType) {


            case 2: {
                // copied into the image folder
                String name = FileSystemUtil.getNameOnly(filePath);
                newfilePath = AppConstant.Files.get_ImageFolder_Path(context) + File.separator + System.currentTimeMillis() + name;
                FileSystemUtil.copyFile(filePath, newfilePath);
                break;
            }
            case 3: {
                // copied into the video folder
                String name = FileSystemUtil.getNameOnly(filePath);
                newfilePath = AppConstant.Files.get_VideoFolder_Path(context) + File.separator + System.currentTimeMillis() + name;
                FileSystemUtil.copyFile(filePath, newfilePath);
                break;
            }
            case 7: {
                // also copied into the video folder
                String name = FileSystemUtil.getNameOnly(filePath);
                newfilePath = AppConstant.Files.get_VideoFolder_Path(context) + File.separator + System.currentTimeMillis() + name;
                FileSystemUtil.copyFile(filePath, newfilePath);
                break;
            }
            default:
                break;

        }

        return newfilePath;

    }

    public static Drawable getIconForOutGoingChat(Context context, int friendId) {
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // uses of the same resource.
        Drawable circleDrawable_primary = context.getResources().getDrawable(R.drawable.chat_circle_user).mutate();
        int color = AppConstant.getUserColor(context, friendId);
        circleDrawable_primary.setColorFilter(new LightingColorFilter(color,
                color));
        return circleDrawable_primary;
    }

    /**
     * Makes the same decision as showNotification(Context, int).
     */
    public static boolean showNotification1(Context context, int groupId) {
        boolean show = false;
        if (Utils.isUserLoggedIn(context)) {
            if (Utils.isChatScreenOpenGroupId(context) == -1) {
                show = true;
            } else if (Utils.isChatScreenOpenGroupId(context) != groupId) {
                show = true;
            }
        } else {
            show = false;
        }
        Log.i("Notification Helper", "" + show);
        return show;
    }


    /**
     * Registers the adapters below for both boxed and primitive int and float, so fields of either
     * kind accept numbers sent as strings.
     */
    public static Gson getGsonInstance() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.registerTypeAdapter(Float.class, new FloatTypeAdapter());
        gsonBuilder.registerTypeAdapter(float.class, new FloatTypeAdapter());
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        gsonBuilder.registerTypeAdapter(int.class, new IntegerTypeAdapter());
        return gsonBuilder.create();

    }

    static class IntegerTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter jsonWriter, Integer number) throws IOException {
            if (number == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value(number);
        }

        @Override
        public Integer read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            final String stringValue = jsonReader.nextString();
            try {
                if ("".equals(stringValue)) return 0;
                return Integer.parseInt(stringValue);
            } catch (final NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    static class FloatTypeAdapter extends TypeAdapter<Float> {
        @Override
        public Float read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String stringValue = reader.nextString();
            try {
                Float value = Float.valueOf(stringValue);
                return value;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Float value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }


}
