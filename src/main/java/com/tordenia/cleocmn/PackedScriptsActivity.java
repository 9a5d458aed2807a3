/*
 * Lists the scripts packed in a raw zip resource and installs a chosen one on request. onCreate
 * takes the target directory, archive resource id and title from the launching intent's extras.
 * readPackedScripts then extracts scripts.xml from the archive, parses its scr and file elements
 * into PackedScriptsItem objects, and pulls each listed file's bytes from the same stream. Tapping
 * a row opens the context menu, whose single entry installs that item into the installed-scripts
 * directory, with the shared cache directory as a staging area.
 */
package com.tordenia.cleocmn;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PackedScriptsActivity
  extends Activity
{
  ListView lvPackedMain;
  PackedScriptsAdapter adapter;
  ArrayList<PackedScriptsItem> scriptItems = new ArrayList<>();
  String InstalledScriptsDir;
  int ScriptsArchiveId;
  
  /**
   * Scans entries from the current stream position for a case-insensitive name match and returns
   * its bytes, or null when nothing matches or reading throws. The stream is marked first and
   * reset afterwards so the same raw stream can be searched again for the next file; reset errors
   * are ignored.
   */
  byte[] getFileFromZipStream(InputStream stream, String fname)
  {
    stream.mark(1);
    
    ZipInputStream zipStream = new ZipInputStream(stream);
    
    try
    {
      ZipEntry zipEntry;
      while ((zipEntry = zipStream.getNextEntry()) != null) {
        if (zipEntry.getName().equalsIgnoreCase(fname)) {
          // Buffer is sized from the entry's declared size and filled one byte per read call.
          byte[] buf = new byte[(int)zipEntry.getSize()];
          for (int i = 0; i < buf.length; i++) {
            zipStream.read(buf, i, 1);
          }
          zipStream.closeEntry();
          
          try
          {
            stream.reset();
          } catch (Exception e) {}
          return buf;
        }
      }
    }
    catch (Exception e) {}
    
    try
    {
      stream.reset();
    } catch (Exception e) {}
    return null;
  }
  
  /**
   * Expects a scripts root holding scr elements with name and desc attributes, each holding empty
   * file elements with a name attribute; any other tag makes require throw. Each loop ends when
   * nextTag reaches an end tag.
   */
  void readScriptsXml(XmlPullParser parser, InputStream stream)
    throws XmlPullParserException, IOException
  {
    parser.require(XmlPullParser.START_TAG, null, "scripts");
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      parser.require(XmlPullParser.START_TAG, null, "scr");
      
      PackedScriptsItem scriptItem = new PackedScriptsItem();
      scriptItem.name = parser.getAttributeValue(null, "name");
      scriptItem.description = parser.getAttributeValue(null, "desc");
      scriptItem.s_files = "";
      
      while (parser.nextTag() == XmlPullParser.START_TAG) {
        parser.require(XmlPullParser.START_TAG, null, "file");
        
        String fname = parser.getAttributeValue(null, "name");
        String fnamegui = fname;
        
        // Display names drop the game prefixes, so "gtasa.foo.csa" shows as "foo.csa", while the
        // full name is kept for the archive lookup and the written file.
        fnamegui = fnamegui.replace("gta3.", "");
        fnamegui = fnamegui.replace("gtavc.", "");
        fnamegui = fnamegui.replace("gtasa.", "");

        if (scriptItem.s_files.equals("")) {
          scriptItem.s_files = fnamegui;
        } else
          scriptItem.s_files = scriptItem.s_files + ", " + fnamegui;
        PackedScriptsItem.PackedScriptsItemFile scriptFile = scriptItem.new PackedScriptsItemFile();
        scriptFile.name = fname;
        // Stays null when the archive has no entry with this name.
        scriptFile.contents = getFileFromZipStream(stream, fname);
        scriptItem.files.add(scriptFile);
        
        // Moving on by one event and requiring the end tag means file elements must have no
        // content.
        parser.next();
        parser.require(XmlPullParser.END_TAG, null, "file");
      }
      parser.require(XmlPullParser.END_TAG, null, "scr");
      
      scriptItems.add(scriptItem);
    }
  }
  
  /**
   * Returns false on any exception, including a missing scripts.xml, whose null buffer makes
   * ByteArrayInputStream throw; items parsed before a failure stay in scriptItems, and onCreate
   * ignores the result.
   */
  private boolean readPackedScripts() {
    boolean res = false;
    try {
      InputStream stream = getResources().openRawResource(ScriptsArchiveId);
      byte[] scriptsXmlBuf = getFileFromZipStream(stream, "scripts.xml");
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(new ByteArrayInputStream(scriptsXmlBuf), null);
      // Moves to the root start tag, which readScriptsXml requires.
      parser.nextTag();
      readScriptsXml(parser, stream);
      stream.close();
      
      res = true;
    } catch (Exception e) {}
    return res;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_packed_scripts);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Bundle b = getIntent().getExtras();
    InstalledScriptsDir = b.getString("InstalledScriptsDir");
    ScriptsArchiveId = b.getInt("ScriptsArchiveId");
    
    setTitle(b.getString("Title"));
    
    scriptItems.clear();
    readPackedScripts();
    
    adapter = new PackedScriptsAdapter(this, scriptItems);
    
    lvPackedMain = (ListView) findViewById(R.id.lvPackedMain);
    lvPackedMain.setAdapter(adapter);
    
    registerForContextMenu(lvPackedMain);
    lvPackedMain.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id)
      {
        // A single tap shows the same context menu as a long press.
        lvPackedMain.showContextMenuForChild(v);
      }
    });
  }
  
  /**
   * Set when the context menu opens and used when its entry is picked.
   */
  private PackedScriptsItem curScriptItem;
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    if (v.getId() == R.id.lvPackedMain) {
      ListView lv = (ListView)v;
      AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)menuInfo;
      this.curScriptItem = (PackedScriptsItem) lv.getItemAtPosition(acmi.position);
      menu.setHeaderTitle(">   " + this.curScriptItem.name);
      menu.add("نصب");
    }
  }
  

  public boolean onContextItemSelected(MenuItem item)
  {
    boolean res = false;
    // Matched by title text, so this string must stay identical to the one passed to menu.add.
    if (item.getTitle().equals("نصب"))
    {
      if (curScriptItem.Install(InstalledScriptsDir, InstallerCommon.CACHEDIR)) {
        showToast("Installed successfully (" + curScriptItem.files.size() + " files)");
      } else
        showToast("Install failed !");
      res = true;
    }
    return res;
  }
  
  private void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }
}
