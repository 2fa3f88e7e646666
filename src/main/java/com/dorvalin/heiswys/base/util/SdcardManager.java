package com.dorvalin.heiswys.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 存储卡：相机照片目录，以及把相册返回的 Uri 转成文件路径
 */
public class SdcardManager {
    // 相机照片目录 DCIM/Camera
    public static final String CameraDCIM = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getPath() + "/Camera";

    /**
     * 相册（ACTION_PICK）或文件选择（ACTION_GET_CONTENT）返回的 Uri 对应的文件路径，找不到时为 null
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        // file Uris already carry the path and need no query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // DocumentsContract exists from API 19. Older devices and plain content Uris use the
        // direct query at the end.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest". split[1] is the relative path for external
            // storage and the row id for media.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The part before the colon is not checked, so the path is always built under the
                // primary external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media documents are resolved by _ID against the external images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        // Any other Uri is queried directly. The result is null when the provider gives no cursor
        // or no rows.
        return getDataColumn(context, uri, null, null);
    }

    // 从内容提供者查出 _data 列（文件路径）
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            // getColumnIndexOrThrow throws when the provider has no _data column, and the finally
            // block still closes the cursor.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
