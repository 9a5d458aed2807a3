/*
 * Lists the scripts of one folder and lets each be enabled, disabled or deleted. onCreate takes
 * the folder and the title from the intent's extras and binds an adapter to scriptItems, which
 * readInstalledScripts refills. A tap or a long press opens the context menu. onCreateContextMenu
 * stores the row's item in curScriptItem, and onContextItemSelected acts on that item and then
 * rereads the folder.
 */
package com.tordenia.cleocmn;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class InstalledScriptsActivity
  extends Activity
{
  ListView lvMain;
  InstalledScriptsAdapter adapter;
  /**
   * The adapter holds this same list, so it is refilled in place rather than replaced.
   */
  ArrayList<InstalledScriptsItem> scriptItems = new ArrayList<>();
  String InstalledScriptsDir;
  
  /**
   * Lists the folder's files that make a ready InstalledScriptsItem, sorted by name.
   */
  private void readInstalledScripts() {
    scriptItems.clear();
    File[] files = new File(InstalledScriptsDir).listFiles();
    // listFiles() gives null for a missing or unreadable folder, which leaves the list empty.
    if (files != null) {
      // File sorts by path, and all these share one folder, so the order is by name.
      Arrays.sort(files);
      for (File f : files) {
        InstalledScriptsItem scriptItem = new InstalledScriptsItem(f);
        if (scriptItem.ready) scriptItems.add(scriptItem);
      }
    }
    // Needed because the list was changed behind the adapter's back.
    adapter.notifyDataSetChanged();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_installed_scripts);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // The starting intent must carry the extras, since getExtras() returns null when it has none.
    Bundle b = getIntent().getExtras();
    InstalledScriptsDir = b.getString("InstalledScriptsDir");
    
    setTitle(b.getString("Title"));
    
    adapter = new InstalledScriptsAdapter(this, scriptItems);
    
    lvMain = (ListView) findViewById(R.id.lvMain);
    lvMain.setAdapter(adapter);
    // Runs after the adapter exists, because it ends by notifying it.
    readInstalledScripts();
    
    // Registering the list makes a long press open the menu built in onCreateContextMenu.
    registerForContextMenu(lvMain);
    lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id)
      {
        // A plain tap opens the same context menu as a long press.
        lvMain.showContextMenuForChild(v);
      }
    });
  }
  
  /**
   * Set when the menu opens and read when an entry is chosen; it carries the item between those
   * two callbacks.
   */
  private InstalledScriptsItem curScriptItem;
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    if (v.getId() == R.id.lvMain) {
      AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)menuInfo;
      // acmi.position is the row's index in the adapter, which is also its index in scriptItems.
      this.curScriptItem = adapter.getInstalledScriptsItem(acmi.position);
      menu.setHeaderTitle(">   " + this.curScriptItem.fname_short);
      // The first entry's label follows the item's state, and onContextItemSelected reads the
      // state again to flip it.
      menu.add(this.curScriptItem.disabled ? "فعال کردن" : "غیرفعال کردن");
      menu.add("حذف");
    }
  }
  
  /**
   * Passing disabled as the new enabled state flips the item, so a disabled one is enabled and an
   * enabled one disabled. A false result shows a toast named after the entry, such as "حذف failed
   * !". The folder is reread in either case, so the list always shows what is on disk.
   */
  public boolean onContextItemSelected(MenuItem item)
  {
    // Matched by title, so these literals must equal the ones added in onCreateContextMenu.
    boolean ok = item.getTitle().equals("حذف") ? curScriptItem.Delete() : curScriptItem.setEnabled(curScriptItem.disabled);
    if (!ok)
      showToast(item.getTitle() + " failed !");
    readInstalledScripts();
    return true;
  }
  
  private void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }
}
