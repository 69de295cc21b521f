package calromex.start;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the FingerPaintView image with a second asset image in an ImageView. The button passes the
 * same NAME to startAC with 52.
 */
public class FingerPaintPicPor extends Activity {

	public static final String ENCODING = "UTF-8";
	private FingerPaintView paintView;
	private ImageView picImage;
	private Button mButton1;
	private String transfilename = "";//Recevoir des informations depuis une autre page
	private String tfilename = "";//Fichier image affiché dans la vue de dessin
	private String pfilename = "";//Fichier image affiché dans l'ImageView
	
	/**
	 * Action de réponse du bouton 1
	 */
	View.OnClickListener mButton1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			JcShareLibs.startAC(FingerPaintPicPor.this, 52, transfilename);
		}
	};

	/** 
	 * Appelé lorsque l'activité est d'abord créée. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * Chargement de la page
		 */
        setContentView(R.layout.fingerpaintpicpor);
        
      //Boutons du texte Réglage
		mButton1 = (Button)findViewById(R.id.btnmfpp1);
		CharSequence menu = getString(R.string.button_name_chtymxdz);
		mButton1.setText(menu);
		
		// The launching intent must carry extras with NAME; without extras this line throws.
		transfilename = this.getIntent().getExtras().getString("NAME");//Lire les informations de la page transmises
		
		// The colon form needs three non-empty parts: "a:b:c" gives ImageView file "c.edb" and
		// drawing file "a.edb", and "b" is not used here. A plain "5" gives "pic5.edb" and
		// "ti5.edb".
		if (transfilename.contains(":")) {
			String[] temp = transfilename.split(":");
			pfilename = temp[2] + ".edb";
			tfilename = temp[0] + ".edb";
			
		} else {
			pfilename = "pic" + transfilename + ".edb";//Construction du nom de fichier
			tfilename = "ti" + transfilename + ".edb";//Construction du nom de fichier
		}
		
		paintView = (FingerPaintView) this.findViewById(R.id.paintViewM);
		paintView.setimgBitmap(tfilename);
		picImage = (ImageView) findViewById(R.id.ivmpp);
		picImage.setImageBitmap(getImageFromAssetsFile(pfilename));
		
		mButton1.setOnClickListener(mButton1Listener);
	}
	
	/** 
	 * Obtenir l'image à partir des assets
	 * @param fileName
	 * @return
	 */
	private Bitmap getImageFromAssetsFile(String fileName)  
	{  
	    // Returns null when the asset cannot be opened, which leaves the ImageView empty.
	    Bitmap image = null;  
	    AssetManager am = getResources().getAssets();  
	    try  
	    {  
	        InputStream is = am.open(fileName);  
	        image = BitmapFactory.decodeStream(is);  
	        is.close();  
	    }  
	    catch (IOException e)  
	    {  
	        e.printStackTrace();  
	    }  
	    return image;  

	} 
	
	@Override 
	protected void onResume() {
		super.onResume();
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
	}
	
	/** 
	 * État de la double pression sur la touche retour pour quitter
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	/**
	 * Posted on each first back press; hasTask, cleared here, is true until it runs.
	 */
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};
	
	/**
	 * Quitter après une seconde pression sur retour, avec suppression du fichier temporaire
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			//Cliquez à nouveau sur la touche de retour dans un certain temps pour quitter l’application
			if (isExit == false) {
				isExit = true;//Réglage de la variable de statut Quitter
				Toast.makeText(this, R.string.exitlx,Toast.LENGTH_SHORT).show();
				if (!hasTask) {//L'opération qui vide la variable d'état
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
					// Removes the overlay file read by FingerPaintView before closing this screen.
					File newfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "temp.edb");
					newfile.delete();
					finish();
			}
		}
		return false;
	}
}
