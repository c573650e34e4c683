/*
 * Loads a skin package and exposes its Resources and package name through getResult; the
 * constructor runs load at once. A bare file name is copied from the app assets into the private
 * "skin" directory, while a path with a directory is used in place. The package is used only if
 * SkinPackage.isValid accepts it for the current build id and its version equals the SDK version;
 * otherwise the global config falls back to the default skin. On an I/O failure the host app's own
 * resources and package name are used instead.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.widget.SkinPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class SkinLoader {

	private SkinInfo skinInfo;

	public SkinLoader(Context context, String path) {
		this.path = path;
		this.skinInfo = new SkinInfo();
		try {
			load(context);
		} catch (Exception e) {
			// Any exception that load does not catch itself leaves the result null, so callers of
			// getResult must handle null.
			skinInfo = null;
		}
	}

	private String path;

	private AssetManager createAssetManager(Context context, String path) {
		AssetManager assetManager;
		if (path == null) {
			assetManager = context.getAssets();
		} else {
			try {
				// A path-specific AssetManager is built by reflection through addAssetPath. If
				// that fails, the host's assets are returned, so resources then come from the app
				// itself.
				assetManager = AssetManager.class.newInstance();
				Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
				addAssetPath.invoke(assetManager, path);
			} catch (Exception e) {
				Logger.log(e);
				assetManager = context.getAssets();
			}
		}
		return assetManager;
	}

	private Resources createResources(Context context, AssetManager assetManager) {
		Resources superRes = context.getResources();
		// Reuses the host's display metrics and configuration, so skin dimensions and qualified
		// resources resolve the same way they do for the app.
		return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
	}

	private void copyAssetFile(Context context, String filePath, String assertFileName) throws IOException {
		if (filePath == null) {
			throw new IOException("file path is null");
		}

		InputStream instream = context.getAssets().open(assertFileName);

		FileOutputStream fileStream = new FileOutputStream(filePath);
		byte[] buffer = new byte[1024];
		// Copies in 1024-byte chunks until read returns 0 or -1.
		int position = instream.read(buffer);
		while (position > 0) {
			fileStream.write(buffer, 0, position);
			position = instream.read(buffer);
		}
		fileStream.flush();
		instream.close();
		fileStream.close();
	}

	public SkinInfo getResult() {
		return skinInfo;
	}

	public void load(Context context) {
		File file = new File(path);
		String name = file.getName();

		File dir = context.getDir("skin", Context.MODE_PRIVATE);
		String newSkinPath = dir.getPath() + File.separator + name;

		try {
			// A path with no parent directory, such as "skin.apk", is treated as an asset name and
			// copied to newSkinPath.
			if (file.getParent() == null) {
				copyAssetFile(context, newSkinPath, path);
			} else if (file.exists()) {
				newSkinPath = path;
			} else {
				throw new IOException("file not exist!!");
			}

			SkinPackage skinPackage = new SkinPackage(context, newSkinPath);
			File skinFile = new File(newSkinPath);
			if (SkinPackage.isValid(skinFile, GlobalConfig.buildId)
					&& TextUtils.equals(GlobalConfig.sdkVersion, skinPackage.getVersion())) {
				GlobalConfig.isDefaultSkin = false;
				AssetManager asset = createAssetManager(context, newSkinPath);
				Resources resources = createResources(context, asset);
				skinInfo.resources = resources;
				skinInfo.packageName = skinPackage.getPackageName();
			} else {
				// In this branch skinInfo keeps null fields, so SkinManager.hasSkin stays false
				// for this result.
				GlobalConfig.channel = "default";
				GlobalConfig.isDefaultSkin = true;
			}
		} catch (IOException e) {
			skinInfo.resources = context.getResources();
			skinInfo.packageName = context.getPackageName();
		}
	}

	public class SkinInfo {
		public Resources resources;
		public String packageName;
	}
}
