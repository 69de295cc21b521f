package calromex.start;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: it asks for permissions, then checks access on each tap of the main layout.
 */
public class HfjhJxztActivity extends GPermissionsActivity {

	/**
	 * Appelé lorsque l'activité est d'abord créée. 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * Chargement de la page
		 */
		setContentView(R.layout.main);
		
		View layoutMain = findViewById(R.id.layoutmain);
		
		String[] perNames = { Manifest.permission.READ_PHONE_STATE, 
				Manifest.permission.WRITE_EXTERNAL_STORAGE, 
				Manifest.permission.CAMERA };
		// All three permissions are requested together at startup, with request code 1.
		requestPermission(perNames, 1);
		
		layoutMain.setOnClickListener(mLayoutMainListener);
	}
	
	/**
	 * Définir l’action de réponse de l’image de cliquer
	 */
	View.OnClickListener mLayoutMainListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Context mContext = getApplicationContext();
			//Déterminer si autorisé ou non
			boolean isSoft = JcShareLibs.isSoft(mContext,
					HfjhJxztActivity.this, 0, 1);
			// The dialog appears only when both isSoft checks return false. Its button calls
			// startAC with 11 and the literal "NULL" as name. When either check passes, the tap
			// does nothing more here.
			if (isSoft == false){
				//Déterminer si ouvrez un essai
				isSoft = JcShareLibs.isSoft(mContext,
						HfjhJxztActivity.this, 1, 1);
				if (isSoft == false) {
					//Cliquez sur Boîte de dialogue pour inscription
					new AlertDialog.Builder(HfjhJxztActivity.this).setMessage(R.string.zhuceE)
						.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JcShareLibs.startAC(HfjhJxztActivity.this, 11, "NULL");
						}
					})
					.show();
				}
			}
		}
	};
}
