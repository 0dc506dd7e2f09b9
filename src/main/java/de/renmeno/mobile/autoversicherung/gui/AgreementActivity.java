package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;

import java.io.IOException;
import java.io.InputStream;

/**
 * ist für die Anzeige und Freigabe der Nutzungsbedingungen da
 */
public class AgreementActivity extends Activity

{
    private static final String TAG =  AgreementActivity.class.getSimpleName();
    CheckBox chbox;
    ImageView img;
    TextView txt;
    AavApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agreement);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.keySettingsTermsOfUseTitle);
        ((TextView) findViewById(R.id.txt_title)).bringToFront();

        final WebView webview = (WebView)findViewById(R.id.webview_agreement);
        // JavaScript is enabled for the agreement page loaded below.
        webview.getSettings().setJavaScriptEnabled(true);

        // das agreement wird über einen web view angezeigt
        String text = "";
        InputStream is = null;
        is = getResources().openRawResource(R.raw.agreement);
        if (is != null)
        {
            try
            {
                byte[] buf = null;
                // The whole raw file is read in one read() sized by available(); if that reports
                // 0, the web view stays empty.
                if (is.available() > 0)
                {
                    // lies die Datei aus dem R.raw Ordner komplett ein
                    buf = new byte[is.available()];
                    is.read(buf);
                    text = new String(buf);
                    String mimeType = "text/html";
                    String encoding = "UTF-8";
                    // lade den inhalt in den webView
                    webview.loadDataWithBaseURL(null, text, mimeType, encoding, null);
                }
            }
            catch (IOException e1)
            {
                // fehler beim lesen der ressource
            }
            finally
            {
                try { is.close(); } catch (IOException e2) { }
            }
        }
        // der view wird in den vordergrund geholt
        webview.bringToFront();

        chbox = (CheckBox)findViewById(R.id.but_accept);
        img = (ImageView)findViewById(R.id.img_accepted);
        txt = (TextView)findViewById(R.id.txt_accept);

        // das bild ist zunächst nicht sichtbar
        img.setVisibility(View.GONE);

        // Kept on the instance; onPause closes the data manager through the static field.
        mApp = (AavApplication)getApplicationContext();

    }

    public void onClickAgreement(View v)
    {
    }

    @Override
    protected void onPause()
    {
        // Acceptance is stored when the screen is left with the box checked, not on the click;
        // onClickAgreement does nothing.
        if (chbox.isChecked() == true)
        {
            // wurde die checkbox abgehakt wird der aav status geändert und die checkbox deaktiviert
            SettingsDao.confirmConditionsOfUse();
            chbox.setEnabled(false);
        }
        // The data manager is closed only when the activity is finishing, not on every pause.
        if(isFinishing())
            AavApplication.dataManager.close();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // ist der aav status auf freigegeben gesetzt dann wird die checkbox ausgeblendet,
        // das bild wird sichtbar und in den vordergrund geholt
        if (SettingsDao.isConditionsConfirmed() == true)
        {
            // Once confirmed, the checkbox is hidden for good and the accepted image and text
            // replace it.
            chbox.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            txt.setText(R.string.keySettingsTermsOfUseAccepted);
            img.bringToFront();
            txt.bringToFront();
        }
        
        super.onResume();
        
    }
}
