/*
 * Stores and fetches binary blobs by key in the Google Drive app data folder through a driver set
 * by Initialize(CloudManagerDriver). The driver supplies the Drive service and the login and
 * enable state, and the public Gdc* login and settings calls forward straight to it.
 * GdcWriteToCloud packs data and meta behind an eight-byte length header into one key.combined
 * file. GdcReadFromCloud returns that file as stored, and GdcDeleteCloud removes it along with any
 * key.meta file. On a Drive error response the private file helpers log out; on any other
 * exception they log off.
 */
package net.lorvivik.cloud;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive.Files;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class CloudManager {

	protected static final int ACTIVITY_GDC_ACCOUNT_PICKER = 1004;
	protected static final int ACTIVITY_GDC_AUTHORIZATION = 1005;

	private static final String	TAG = "Cloud";
	private static final boolean RELEASE = true;
	/**
	 * RELEASE is true, so D, I, V and VV all evaluate to false.
	 */
	private static final boolean D = !RELEASE & true;
	private static final boolean I = !RELEASE & true;
	private static final boolean V = !RELEASE & false;
	private static final boolean VV = V & true;

	/**
	 * Null until Initialize(CloudManagerDriver) runs, so any Gdc call made before that throws
	 * NullPointerException.
	 */
	private CloudManagerDriver mGdc;

	/**
	 * Frame 0 is M itself, so the scan starts at its caller and skips frames whose method names
	 * contain "$", giving a "File(line): method()" log prefix.
	 */
	protected static String M() {
		final StackTraceElement[] elms = (new Exception()).getStackTrace();
		int i = 1;
		while (elms[i].getMethodName().contains("$")) {
			i++;
		}
		return elms[i].getFileName() + "(" + elms[i].getLineNumber() + "): " + elms[i].getMethodName() + "()";
	}

	public void Initialize(CloudManagerDriver gdc) {
		mGdc = gdc;
	}

	public void Initialize(Activity activity) {

	}

	public int GdcCloudLogin() {
		return mGdc.CloudLogin();
	}

	public int GdcCloudLogoff() {
		return mGdc.CloudLogoff();
	}

	public int GdcCloudLogout() {
		return mGdc.CloudLogout();
	}

	public int GdcGetEnableCloud() {
		return mGdc.GetEnableCloud();
	}

	public void GdcSetEnableCloud(int enable) {
		mGdc.SetEnableCloud(enable);
		return;
	}

	public int GdcAdmitUserChange() {
		return mGdc.AdmitUserChange();
	}

	public int GdcGetUserChanged() {
		return mGdc.GetUserChanged();
	}

	public int GdcGetLogined() {
		return mGdc.GetLogined();
	}

	public int GdcGetLoginCancelReason() {
		return mGdc.GetLoginCancelReason();
	}

	public boolean GdcOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		return mGdc.OnActivityResult(requestCode, resultCode, data);
	}

	public int GdcSynchronize() {
		return mGdc.Synchronize();
	}

	public static final int GDCLOGINCANCELREASON_OTHER = -1;
	public static final int GDCLOGINCANCELREASON_NONE = 0;
	public static final int GDCLOGINCANCELREASON_NOPICKACCOUNT = 1;
	public static final int GDCLOGINCANCELREASON_NOAUTHORIZATION = 2;
	
	/**
	 * Deletes only the first file titled file_name. Returns 0 on delete, and -1 when
	 * nothing matches or a call fails.
	 */
	private final int GdcDeleteFile(String file_name) {
		try {
			File file = null;
			// Search
			String search_query = "title = '" + file_name.replace("\\", "\\\\").replace("'", "\\'") + "' and 'appdata' in parents";
			// The query escapes backslashes before quotes, so quote escaping adds no backslash
			// that is then doubled; O'Brien becomes O\'Brien, and only titles under appdata match.
			Files.List files_list_request = mGdc.getGdcService().files().list().setQ(search_query);
			FileList file_list = files_list_request.execute();
			if (file_list != null && file_list.getItems().size() > 0) {
	            file = file_list.getItems().get(0);
			} else {
				Log.w(TAG, M() + ": no file: filename=[" + file_name + "]");
			}
			if (file != null) {
		        Files.Delete delete_request = mGdc.getGdcService().files().delete(file.getId());
		        delete_request.execute();
				return 0;
			} else {
				return -1;
			}
		} catch (GoogleJsonResponseException e) {
			// GoogleJsonResponseException is an IOException subclass, so it must be caught first:
			// a Drive error response logs out, other failures only log off.
			e.printStackTrace();
			GdcCloudLogout();
		} catch (IOException e) {
			e.printStackTrace();
			GdcCloudLogoff();
		} catch (Exception e) {
			e.printStackTrace();
			GdcCloudLogoff();
		}
		Log.e(TAG, M() + ": failed");
		return -1;
	}

	/**
	 * Returns the whole content of the first file titled file_name, a one-byte array when nothing
	 * matches, and null on any failure.
	 */
	private final byte[] GdcReadFile(String file_name) {
		try {
			File file = null;
			// Search
			String search_query = "title = '" + file_name.replace("\\", "\\\\").replace("'", "\\'") + "' and 'appdata' in parents";
			Files.List files_list_request = mGdc.getGdcService().files().list().setQ(search_query);
			FileList file_list = files_list_request.execute();
			if (file_list != null && file_list.getItems().size() > 0) {
				file = file_list.getItems().get(0);
			}

			// Staying non-null here keeps GdcReadFromCloud from reporting an absent file as a read
			// failure.
			if (file == null) {
				// 該当ファイルが無い
				return new byte[1];
			}
			
			// The lookup returns only metadata; the bytes come from a separate GET on the file's
			// download URL.
			GenericUrl file_url = new GenericUrl(file.getDownloadUrl());
			HttpResponse response = mGdc.getGdcService().getRequestFactory().buildGetRequest(file_url).execute();
			try {
				InputStream filedata_input_stream = response.getContent();
				ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				// Reads up to 1024 bytes at a time until read returns -1; a 2500-byte file needs
				// at least three reads, such as 1024, 1024 and 452.
				for (;;) {
					int count = filedata_input_stream.read(buffer);
					if (count < 0) {
						break;
					}
					output_stream.write(buffer, 0, count);
				}
				return output_stream.toByteArray();
			} finally {
				response.disconnect();
			}
		} catch (GoogleJsonResponseException e) {
			e.printStackTrace();
			GdcCloudLogout();
		} catch (IOException e) {
			e.printStackTrace();
			GdcCloudLogoff();
		} catch (Exception e) {
			e.printStackTrace();
			GdcCloudLogoff();
		}
		Log.e(TAG, M() + ": failed");
		return null;
	}

	/**
	 * Overwrites the content of the first file titled file_name, or creates a file in appdata with
	 * the given title, description and MIME type. Returns true only if that request ran without
	 * throwing.
	 */
	private final boolean GdcWriteFile(String file_name, byte data[], String file_desc, String mimetype) {
		try {
			// The content has a null type; a MIME type is set only in the metadata of a newly
			// created file.
			ByteArrayContent filedata_content = new ByteArrayContent(null, data);
			// Search
			File file = null;
			String search_query = "title = '" + file_name.replace("\\", "\\\\").replace("'", "\\'") + "' and 'appdata' in parents";
			Files.List files_list_request = mGdc.getGdcService().files().list().setQ(search_query);
			FileList file_list = files_list_request.execute();
			if (file_list != null && file_list.getItems().size() > 0) {
	            file = file_list.getItems().get(0);
			}
			if (file != null) {
				// Update the file
				Files.Update update_request = mGdc.getGdcService().files().update(file.getId(), file, filedata_content);
				// An update resends the found file's own metadata, so file_desc and mimetype take
				// effect only when a file is created.
				update_request.execute();
			} else {
				// Not found.  create a new file
				file = new File();
				file.setTitle(file_name);
				file.setDescription(file_desc);
				file.setMimeType(mimetype);
				// Parent "appdata" puts the new file in the folder that every lookup query here
				// searches.
				file.setParents(Arrays.asList(new ParentReference().setId("appdata")));
	            Files.Insert insert_request = mGdc.getGdcService().files().insert(file, filedata_content);
	            insert_request.execute();
			}
			return true;
		} catch (GoogleJsonResponseException e) {
			e.printStackTrace();
			GdcCloudLogout();
		} catch (IOException e) {
			e.printStackTrace();
			GdcCloudLogoff();
		} catch (Exception e) {
			e.printStackTrace();
			GdcCloudLogoff();
		}
		Log.e(TAG, M() + ": failed");
		return false;
	}

	/**
	 * Returns -1 if the cloud is disabled, the user is not logged in, or key.combined cannot be
	 * deleted; the key.meta result is ignored, so a missing meta file does not fail the call.
	 */
	public final int GdcDeleteCloud(String cloud_key) {
		if (!mGdc.getGdcCloudEnabled()) {
			Log.e(TAG, M() + ": failed: Cloud is not Enabled");
			return -1;
		}
		if (!mGdc.getGdcLogined()) {
			Log.e(TAG, M() + ": failed: not logined");
			return -1;
		}
		String meta_key = cloud_key + ".meta";
		GdcDeleteFile(meta_key);
		int rc = GdcDeleteFile(cloud_key + ".combined");
		if (rc < 0) {
			Log.e(TAG, M() + ": failed: delete error");
			return -1;
		}
		return 0;
	}

	/**
	 * Returns the stored bytes with the header still in front, so callers split data and meta
	 * using the two lengths; a missing file yields the one-byte array.
	 */
	public final byte[] GdcReadFromCloud(String cloud_key) {
		if (!mGdc.getGdcCloudEnabled()) {
			Log.e(TAG, M() + ": failed: Cloud is not Enabled");
			return null;
		}
		if (!mGdc.getGdcLogined()) {
			Log.e(TAG, M() + ": failed: not logined");
			return null;
		}
		String cloud_key_combined = cloud_key + ".combined";
		byte[] combined_data = GdcReadFile(cloud_key_combined);
		if (combined_data == null) {
			Log.e(TAG, M() + ": failed: cannot read combined data");
			return null;
		}
		return combined_data;
	}

	/**
	 * Returns 0 on success and -1 if the cloud is disabled, the user is not logged in, or the
	 * upload fails; data and meta must be non-null because their lengths are read.
	 */
	public final int GdcWriteToCloud(String cloud_key, byte data[], byte meta[]) {
		if (!mGdc.getGdcCloudEnabled()) {
			Log.e(TAG, M() + ": failed: Cloud is not Enabled");
			return -1;
		}
		if (!mGdc.getGdcLogined()) {
			Log.e(TAG, M() + ": failed: not logined");
			return -1;
		}
		// Integer.SIZE/Byte.SIZE is 32/8 = 4, so the two lengths take 8 bytes; with 300 data bytes
		// and 20 meta bytes the array is 8+300+20 = 328.
		byte[] combined_data = new byte[2*Integer.SIZE/Byte.SIZE + data.length + meta.length];
		
		int i, pos = 0;
		// Each length is stored little-endian, low byte first: 300 is 0x12C, stored as 2C 01 00
		// 00.
		combined_data[pos++] = (byte) ((data.length >> 0 * 8) & 0xff);
		combined_data[pos++] = (byte) ((data.length >> 1 * 8) & 0xff);
		combined_data[pos++] = (byte) ((data.length >> 2 * 8) & 0xff);
		combined_data[pos++] = (byte) ((data.length >> 3 * 8) & 0xff);
		combined_data[pos++] = (byte) ((meta.length >> 0 * 8) & 0xff);
		combined_data[pos++] = (byte) ((meta.length >> 1 * 8) & 0xff);
		combined_data[pos++] = (byte) ((meta.length >> 2 * 8) & 0xff);
		combined_data[pos++] = (byte) ((meta.length >> 3 * 8) & 0xff);
		// Data starts at offset 8, and meta follows at offset 8 + data.length.
		for (i = 0; i < data.length; i++) {
			combined_data[pos++] = data[i];
		}
		for (i = 0; i < meta.length; i++) {
			combined_data[pos++] = meta[i];
		}
		
		String cloud_key_combined = cloud_key + ".combined";
		// Writing an existing key replaces the content of the first matching .combined file rather
		// than adding a second file.
		if (!GdcWriteFile(cloud_key_combined, combined_data, "m2lib data", "application/octet-stream")) {
			return -1;
		}
		return 0;
	}

}
