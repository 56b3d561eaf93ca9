/*
 * Lets the user browse folders below a root directory and returns the chosen file's absolute path
 * to the calling screen. loadFiles turns a directory into a list of maps with type, path, name and
 * optional icon keys; fileList holds the current list and FileAdapter renders it. Entering a
 * directory pushes its path onto pathHistory and goBack pops it, rebuilding fileList each time
 * before notifying the adapter. Tapping a file sends its path through ResultSender and closes the
 * activity. The static startChooser methods launch it for a result from either fragment type.
 */
package com.quick.core.baseapp.component;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quick.core.R;
import com.quick.core.util.result.ResultSender;
import com.quick.core.util.file.FileLister;
import com.quick.core.util.file.ThumbnailLoader;
import com.quick.core.baseapp.baseactivity.FrmBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChooseActivity extends FrmBaseActivity {
	
	private FileAdapter fileAdapter;
	
	/**
	 * Replaced as a whole on each navigation rather than changed in place. The adapter reads this
	 * field directly, so notifyDataSetChanged must follow every reassignment.
	 */
	private List<Map<String,Object>> fileList;
	
	/**
	 * Stack of directories entered below rootPath. Its last element is the directory on screen,
	 * and it is empty while rootPath itself is shown.
	 */
	private ArrayList<String> pathHistory;
	
	private String rootPath;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayout(R.layout.frm_localfilelist_activity);

		setPageTitle(getString(R.string.file_local));
		
		apiService.getNavBar().hideNavBar();
		
		pathHistory = new ArrayList<String>();
		
		// An intent extra can narrow browsing to a subtree; without it, the external storage
		// directory becomes the root.
		rootPath = getIntent().getStringExtra("rootPath");

		if(TextUtils.isEmpty(rootPath)) {
			rootPath = Environment.getExternalStorageDirectory().getPath();
		}

		if(!TextUtils.isEmpty(rootPath)) {
			fileList = loadFiles(rootPath);
		} else {
			fileList = new ArrayList<Map<String,Object>>();
			showToast(getString(R.string.file_no_sdcard));
		}

		ListView lv = (ListView) findViewById(R.id.lv);
		fileAdapter = new FileAdapter(this);
		lv.setAdapter(fileAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Every map carries a type of dir, back or file, and the branch is chosen by
					// that key. Any exception raised while handling the tap closes the chooser.
					if(fileList.get(position).get("type").equals("dir")) {
						
						String currentDirectory = fileList.get(position).get("path").toString();
						pathHistory.add(currentDirectory);
						fileList = loadFiles(currentDirectory);
						fileAdapter.notifyDataSetChanged();
						
					} else if(fileList.get(position).get("type").equals("back")) {
						goBack();
						
					} else {
						String retFile = fileList.get(position).get("path").toString();
						ResultSender.sendResult(apiService.getActivity(), retFile);
						finish();
					}
					
				} catch(Exception e) {
					finish();
				}
			}
			
		});
	}

	
	public void goBack() {
		
		// An empty history means the root is on screen, so going back leaves the activity.
		if(pathHistory.size() == 0) {
			finish();
			return;
			
		} else if(pathHistory.size() == 1) {

			// With a single entry, the parent of the shown directory is the root itself.
			fileList = loadFiles(rootPath);
		} else {

			// Example: history [/s/A, /s/A/B] loads /s/A and then pops to [/s/A]; history [/s/A]
			// takes the branch above, loads rootPath and pops to empty.
			fileList = loadFiles(pathHistory.get(pathHistory.size() - 2));
		}
		
		// This always holds here because the empty case returned early. The pop keeps the last
		// element matching the directory just loaded.
		if(pathHistory.size() > 0) {
			pathHistory.remove(pathHistory.size() - 1);
		}
		
		fileAdapter.notifyDataSetChanged();
	}
	
	
	private List<Map<String,Object>> loadFiles(String path) {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// Entries keep the order FileLister returns; directories and files are not grouped
		// separately.
		List<File> filelist = FileLister.listFiles(path);
		
		// An empty path shows only the storage root entry
		if(path.equals("")) {
			
			Map<String, Object> rootItem = new HashMap<String, Object>();
			rootItem.put("type", "dir");
			rootItem.put("path", rootPath);
			rootItem.put("name", getString(R.string.file_sdcard));
			rootItem.put("icon", R.mipmap.img_fc_sdcard);
			list.add(rootItem);
		} else {
			
			Map<String, Object> backItem = new HashMap<String, Object>();
			backItem.put("type", "back");
			backItem.put("path", "");
			// The back entry is labelled with the directory being shown: the storage name at the
			// root, its own folder name deeper down. Its empty path is never read, since a back
			// tap goes through goBack.
			backItem.put("name", path.equals(rootPath) ? getString(R.string.file_sdcard) : new File(path).getName());
			backItem.put("icon", R.mipmap.img_fc_back);
			list.add(backItem);
			
			for(File file : filelist) {
				if(file.isDirectory()) {

					Map<String, Object> dirItem = new HashMap<String, Object>();
					dirItem.put("type", "dir");
					dirItem.put("path", file.getAbsolutePath());
					dirItem.put("name", file.getName());
					dirItem.put("icon", R.mipmap.img_file);
					list.add(dirItem);
				} else {

					// File entries get no icon key, which makes getView load a thumbnail from the
					// file name instead.
					Map<String, Object> fileItem = new HashMap<String, Object>();
					fileItem.put("type", "file");
					fileItem.put("path", file.getAbsolutePath());
					fileItem.put("name", file.getName());
					list.add(fileItem);
				}
			}
		}
		
		return list;
	}
	
	public class FileAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public FileAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Rows are recycled through the ViewHolder stored in the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.frm_localfilelist_adapter, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.fc_img);
				viewHolder.title = (TextView) convertView.findViewById(R.id.fc_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String title = (String)fileList.get(position).get("name");
			
			if(fileList.get(position).containsKey("icon")) {
				viewHolder.icon.setImageResource((Integer)fileList.get(position).get("icon"));
				
			} else {
				Bitmap icon = ThumbnailLoader.loadIcon(FileChooseActivity.this, title);
				viewHolder.icon.setImageBitmap(icon);
			}
			
			viewHolder.title.setText(title);
			return convertView;
		}
	}
	
	public final class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
	
	public static void startChooser(Fragment fragment, int requestCode) {
		if(fragment == null) {
			return;
		}
		
		Activity activity = fragment.getActivity();
		if(activity != null) {
			Intent intent = new Intent(activity, FileChooseActivity.class);
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Dispatches on runtime type, so callers holding either a platform or an androidx fragment can
	 * share one call. Any other object, including null, is ignored.
	 */
	public static void startChooser(Object fragment, int requestCode) {
		if(fragment instanceof Fragment) {
			startChooser((Fragment)fragment, requestCode);

		} else if(fragment instanceof androidx.fragment.app.Fragment) {
			startChooser((androidx.fragment.app.Fragment)fragment, requestCode);
		}
	}
	
	public static void startChooser(androidx.fragment.app.Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}
}
