/*
 * Works out a percentage tax on an entered amount in two ways and can share the results as an
 * image. The tax is added on top of the amount, and it is also pulled out of an amount that
 * already includes it. onCreate loads the banner and interstitial ads, looks up every view,
 * applies one asset font and wires four click listeners. The rate buttons only fill the rate
 * field, and the calculate listener reads both text fields from there. Sharing runs only when the
 * interstitial is loaded; it snapshots the result layout to a PNG in the external cache and sends
 * it through a chooser.
 */
package com.selnevan.kdvhsp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MainActivity extends AppCompatActivity {

    /**
     * These buttons only write a fixed value into digerkdv, so the calculation always reads the
     * rate from that field and a typed rate works the same way.
     */
    RadioButton rb1,rb8,rb18;
    Button hesapla,paylas;
    EditText tutar,digerkdv;
    TextView bsl2,bsl3,bsl4,bsl5;
    /**
     * The dahil_* views show the split when the entered amount already includes tax; the haric_*
     * views show the result when tax is added on top.
     */
    TextView dahil_tutar,dahil_kdv,dahil_toplam;
    TextView haric_tutar,haric_kdv,haric_toplam;
    TextView txt_baslik;
    private AdView mAdView;
    /**
     * Sharing is gated on this ad: the share flow runs only while it reports loaded.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are initialised before any request is built or loaded below.
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mAdView = (AdView) findViewById(R.id.adView);
        // This request is reused later to refresh the banner after each calculation and to reload
        // the interstitial after it is shown.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Loaded once from assets and applied to each text view, edit field and button, but not to
        // the radio buttons.
        final Typeface tip2 = Typeface.createFromAsset(getAssets(),"2.ttf");

        bsl2=(TextView) findViewById(R.id.bsl2);
        bsl2.setTypeface(tip2);
        bsl3=(TextView) findViewById(R.id.bsl3);
        bsl3.setTypeface(tip2);
        bsl4=(TextView) findViewById(R.id.bsl4);
        bsl4.setTypeface(tip2);
        bsl5=(TextView) findViewById(R.id.bsl5);
        bsl5.setTypeface(tip2);

        dahil_tutar = (TextView) findViewById(R.id.dahil_tutar);
        dahil_tutar.setTypeface(tip2);
        dahil_kdv = (TextView) findViewById(R.id.dahil_kdv);
        dahil_kdv.setTypeface(tip2);
        dahil_toplam = (TextView) findViewById(R.id.dahil_toplam);
        dahil_toplam.setTypeface(tip2);

        haric_tutar = (TextView) findViewById(R.id.haric_tutar);
        haric_tutar.setTypeface(tip2);
        haric_kdv = (TextView) findViewById(R.id.haric_kdv);
        haric_kdv.setTypeface(tip2);
        haric_toplam = (TextView) findViewById(R.id.haric_toplam);
        haric_toplam.setTypeface(tip2);

        tutar = (EditText) findViewById(R.id.tutar);
        tutar.setTypeface(tip2);
        digerkdv = (EditText) findViewById(R.id.digerkdv);
        digerkdv.setTypeface(tip2);

        hesapla = (Button) findViewById(R.id.hesapla);
        hesapla.setTypeface(tip2);

        paylas = (Button) findViewById(R.id.paylas);
        paylas.setTypeface(tip2);

        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb8 = (RadioButton) findViewById(R.id.rb8);
        rb18= (RadioButton) findViewById(R.id.rb18);

        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digerkdv.setText("1");
            }
        });

        rb8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digerkdv.setText("8");
            }
        });

        rb18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digerkdv.setText("18");
            }
        });

        hesapla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pattern keeps at most two decimals and drops trailing zeros, so 18.0 prints
                // as "18" and 15.256 as "15.26". The instance comes from the default locale, which
                // also picks the decimal separator.
                NumberFormat nf= NumberFormat.getInstance();
                DecimalFormat df = (DecimalFormat)nf;
                df.applyPattern("#.##");
                String s_tutar=tutar.getText().toString();
                String s_kdv=digerkdv.getText().toString();


                // Both fields are checked for emptiness before parsing.
                if(s_tutar.matches("") || s_kdv.matches("")){
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            MainActivity.this).create();
                // The dialog shows the uyari layout and one neutral button that just dismisses it.
                final View mView = getLayoutInflater().inflate(R.layout.uyari, null);
                alertDialog.setView(mView);
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Tamam.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

            }

                else {

                    // Tax added on top is amount / 100 * rate. With amount 100 and rate 18, h_kdv
                    // is 18 and h_toplam is 118.
                    double h_kdv= ((Double.parseDouble(s_tutar)/100)*Double.parseDouble(s_kdv));
                    double h_toplam=( h_kdv+Double.parseDouble(s_tutar) );
                    // The net amount is shown exactly as typed, not formatted, while the computed
                    // figures go through df.
                    haric_tutar.setText(tutar.getText().toString());
                    haric_kdv.setText(df.format(h_kdv));
                    haric_toplam.setText(df.format(h_toplam));

                    // Tax contained in a gross amount is amount / (100 + rate) * rate. With amount
                    // 118 and rate 18, d_kdv is 118 / 118 * 18 = 18 and d_tutar is 100.
                    double d_kdv=((Double.parseDouble(s_tutar)/(100+Double.parseDouble(s_kdv)))*Double.parseDouble(s_kdv));
                    double d_tutar=(Double.parseDouble(s_tutar)-d_kdv);
                    dahil_toplam.setText(tutar.getText().toString());
                    dahil_kdv.setText(df.format(d_kdv));
                    dahil_tutar.setText(df.format(d_tutar));

                    Toast.makeText(MainActivity.this, "Hesaplandı!",Toast.LENGTH_LONG).show();
                    // Each successful calculation also reloads the banner with the same request.
                    mAdView.loadAd(adRequest);

                                   }
            }
        });

        paylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // A shown interstitial is used up, so the next one is requested for the next share.
                    mInterstitialAd.loadAd(adRequest);

                    // The result layout's drawing cache is copied into the image view and then
                    // read back as a BitmapDrawable. That bitmap is what gets written to the file.
                    LinearLayout onizleme = (LinearLayout) findViewById(R.id.linear_sonuc);
                    final ImageView resim = (ImageView) findViewById(R.id.iv_resim);
                    onizleme.buildDrawingCache();
                    resim.setImageBitmap(onizleme.getDrawingCache());
                    Toast.makeText(getApplicationContext(), "Paylaşılıyor.", Toast.LENGTH_SHORT).show();
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) resim.getDrawable());
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // The file has a fixed name in the app's external cache directory, so each
                    // share overwrites the previous image.
                    File cache = getApplicationContext().getExternalCacheDir();
                    File sharefile = new File(cache, "toshare.png");
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(sharefile);
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        // If writing throws an IOException, a toast is shown and the method
                        // returns before any intent is built.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Paylaşılamadı.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sharefile));

                    try {
                        startActivity(Intent.createChooser(share, "Share photo"));
                    } catch (Exception e) {
                    }
                }

                else {
                    // When the interstitial is not loaded, nothing is shared and only a debug log
                    // line is written.
                    Log.d("TAG", "Yükleme sırasında sorun oluştu, tekrar deneyin!");}

         }

        });


    }
}
