package calromex.start;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.PaintDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a 3D model in a GLSurfaceView alongside a FingerPaintView image. The menu buttons set
 * preset views, and one- or two-finger gestures rotate, zoom or pan the model.
 */
public class FingerPaintModelPor extends Activity {
	
	private FingerPaintView paintView;
	
	// Bouton de la barre de menu
	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	
	private PopupWindow popupWindow1;// Espace de type fenêtre contextuelle 1 
	private ListView leftLV1;//Premier niveau
	private List<FirstClassItem> firstList1;
	
	private String transfilename = "";//Incoming page name information 
	private String mfilename = "";//File name to extract 3D models
	private String pfilename = "";//Extracted 3D model component screenshot file name
	
	private String menu1 = "与解答对照";//Je vais lire la description
	
	//3D画面滑动调整视角
	private GLSurfaceView mGLSurfaceView;//3D画面控件
	private MModelRenderer mRenderer;
	
	private Boolean isTrans = false;//O2透视标记
	private float scaleOri;//Échelle d'origine du modèle
	
	/**
	 * La variable de fonction identifie
	 */
	private static final int TAG = 0;//Les doigts touchent l’écran
	private static final int ROTATE = 1;//Modèle de contrôle tourbillonnant
	private static final int ZOOM = 2;//Mode zoom du modèle de contrôle
	private static final int MOVE = 3;//Le modèle se déplace pour obtenir une vue partielle
	/**
	 * Angle added per pixel dragged: a 320-pixel swipe adds 180 to mAngleX or mAngleY.
	 */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
	
	private float mPreviousX;//Position précédente du précédent, coordonnée x
	private float mPreviousY;//Position précédente du précédent, coordonnée y
	
	private float mIVWidth;
	private float mIVHeight;
	
	private int modeM = ROTATE;//Variables logiques liées à l'affichage
	
	private float startDisM = 0f;//Distance entre le début de la frappe et le deuxième doigt
	private float minScaleRM = 1f;//Zoom min
	private float maxScaleRM = 2f;//Max scale effectif
	
	private int tempMode = ROTATE;//Mode appliqué au prochain appui

	/**
	 * A propos d'autres variables
	 */
	private Boolean isView = false;

	/**
	 * Définir la fonction de réponse de l'opération de cliquer
	 */
	class OnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
	        switch (view.getId()) {
	        case R.id.main_tab1:
	        	// Placez le devant
	        	front();
		        break;
	        case R.id.main_tab2:
	        	// Vue de dessus
	        	top();
		        break;
	        case R.id.main_tab3:
	        	// Tournez la gauche
	        	left();
		        break;
	        case R.id.main_tab4:
		        //Revenez à l'état vu
	        	Ori();
		        break;
	        case R.id.main_tab5:
		        //O2pénétration
	        	trans();
		        break;
	        case R.id.main_tab6:
	        	//Déroulez le bouton du menu
	        	tab1OnClick();
	            break;
	        default:
	            break;
	        }
		}
	}
	
	/** 
	 * Appelé lorsque l'activité est d'abord créée. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * Chargement de la page
		 */
        setContentView(R.layout.fingerpaintmodelpor);
        
        /**
		 * Style de liaison ID
		 */
        findView();
        
        /**
		 * Initialisation des données
		 */
        initData();
        
        /**
		 * Initialisation de la fenêtre contextuelle
		 */
        initPopup();
        
		/**
		 * Définir la fonction de réponse de l'opération de cliquer
		 */
		OnClickListenerImpl listener = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(listener);
		mainTab2TV.setOnClickListener(listener);
		mainTab3TV.setOnClickListener(listener);
		mainTab4TV.setOnClickListener(listener);
		mainTab5TV.setOnClickListener(listener);
		mainTab6IV.setOnClickListener(listener);
        
		paintView = (FingerPaintView) this.findViewById(R.id.paintViewM);
		
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvp);
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);//Réglage de la sensation tactile
		
		
		// The launching intent must carry extras with NAME; without extras this line throws.
		transfilename = this.getIntent().getExtras().getString("NAME");//Lire les informations de la page transmises
		
		// In "a:b" form, "a" picks the image and "b" the model, giving "a.edb" and "b.ztm". Both
		// sides must be non-empty, since split drops a trailing empty part. A plain "5" gives
		// "lt5.ztm" and "ti5.edb".
		if (transfilename.contains(":")) {
			String[] temp = transfilename.split(":");
			mfilename = temp[1] + ".ztm";// 3Dnom du modèle
			pfilename = temp[0] + ".edb";// Image affichée dans la vue de dessin
		} else {
			mfilename = "lt" + transfilename + ".ztm";//Construction du nom de fichier
			pfilename = "ti" + transfilename + ".edb";//Construction du nom de fichier
		}

		//3Daffichage du modèle
		//Créer un nouvel objet pour le rendu et le contrôle vue # 3 Dmodèle
		AssetManager assets = this.getAssets();
		Context c = this.getApplicationContext();
		getPicViewScreenInfo();
		mRenderer = new MModelRenderer(assets, mfilename, ROTATE, true, false, c);
		
		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);
		
		paintView.setimgBitmap(pfilename);

	}
	
	private void findView() {
		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		mainTab5TV = (TextView) findViewById(R.id.main_tab5);
        mainTab6IV = (ImageView) findViewById(R.id.main_tab6);
	}

	//Initialisation ascendante 1, saisie de données
	private void initData(){
		firstList1 = new ArrayList<FirstClassItem>();
		
		firstList1.add(new FirstClassItem(11,menu1,null));
	}
        
    //Régler: initialisation de la fenêtre contextuelle
	private void initPopup() {
		//Popup
		popupWindow1 = new PopupWindow(this);
		
        View view = View.inflate(this, R.layout.popup_menu, null);
        leftLV1 = (ListView) view.findViewById(R.id.pop_listview_left);

        popupWindow1.setContentView(view);
        // A background drawable is set so that, on older platform versions, outside touches and
        // the back key dismiss the focusable popup.
        popupWindow1.setBackgroundDrawable(new PaintDrawable());
        popupWindow1.setFocusable(true);
        
        // popupWindowhaut
        popupWindow1.setHeight(ScreenUtils.sp2px(this, 18) + ScreenUtils.dp2px(this, 26));// popupWindow
        // Two fifths of the screen width, e.g. 432 px on a 1080 px screen.
        popupWindow1.setWidth(ScreenUtils.getScreenW(this)*2/5);
        
      //Menu d'affichage de chaque élément supérieur
        FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList1);
	    leftLV1.setAdapter(firstAdapter);
        
      //Après un clic dans la fenêtre contextuelle, la fermer et traiter l'élément choisi
	    leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		popupWindow1.dismiss();
	    	
	    		int selectFirstId = firstList1.get(position).getId();//Premier ID de menu sélectionné
	    		String selectString = firstList1.get(position).getName();//Nom du premier menu sélectionné
	    		handleResult(selectFirstId, -1, selectString);//Affichage en fonction de l'ID
	    	}
	    });
	}
	
	//Afficher et fermer la fenêtre contextuelle
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		}else{
			// Affiche la fenêtre contextuelle sous le bouton du menu
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));  
			popupWindow1.setAnimationStyle(-1);
		}       
	}
	
	//Traiter l'élément choisi dans la liste déroulante
	private void handleResult(int selectFirstId,int selectSecondId,String selectString) {
		switch (selectFirstId) {
		case 11://Lire la description
			// Entry 11 is the only one handled; it passes the received NAME on unchanged.
			JcShareLibs.startAC(this, 51, transfilename);
			break;
		}	
	}
	
	// Bascule la transparence du modèle.
	private void trans(){
		// Flips every model between half and full opacity. blend must hold at least countModel
		// entries.
		if(isTrans == false){
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) 
				mRenderer.blend[i] = 0.5f;
			isTrans = true;
		}else{
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) 
				mRenderer.blend[i] = 1;
			isTrans = false;
		}
	}

	//Retour à la vue initiale sans changer l'angle
	private void Ori(){
		// Unlike front(), this keeps mAngleX and mAngleY, so the current rotation survives the
		// reset. Clearing isView lets zooming out switch touches back to rotation.
		isView = false;
		tempMode = ROTATE;
		//# 3Dinitialisation de l’image
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		//Plan de déplacement
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;

		//Source lumineuse de déplacement
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
	}
	
	//Vue de face
	private void front(){
		// Resets rotation, pan, scale, camera and lights, clears isView and makes the next touch
		// rotate.
		isView = false;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		//# 3Dinitialisation de l’image
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		//Plan de déplacement
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;

		//Source lumineuse de déplacement
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = ROTATE;
	}
	
	//Vue de dessus
	private void top(){
		// The camera sits above the model at height eyeZ, with z at 0.01 rather than 0. Lights
		// turn with it, (x, y, z) becoming (x, z, −y). isView keeps zooming from switching touches
		// back to rotation.
		isView = true;
		// # 3Dréglage du modèle d'origine
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		//# 3Dinitialisation de l’image
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		//Plan de déplacement
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = mRenderer.eyeZ;
		mRenderer.mLookAtEye[2] = 0.01f;

		//Source lumineuse de déplacement
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -1 * mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -1 * mRenderer.oril1Py;
		// Preset views pan on the next touch instead of rotating.
		tempMode = MOVE;
	}
	
	//Vue de gauche
	private void left(){
		// The camera is placed at x = −eyeZ to look from the side, and the light positions are
		// remapped from the originals.
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		//# 3Dinitialisation de l’image
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		//Plan de déplacement
		mRenderer.mLookAtEye[0] = -1 * mRenderer.eyeZ;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = 0.01f;

		//Source lumineuse de déplacement
		mRenderer.light0Px = -1 * mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -1 * mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px; 
		tempMode = MOVE;
	}
	
    //Zone d'acquisition Image
	private void getPicViewScreenInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dMetric = 59 * dm.density;//Zone bouton
		mIVWidth = dm.widthPixels;
		float height = dm.heightPixels;//Hauteur de l'écran
		// Example: 1920 px high at density 3 gives (1920 − 177) / 2 = 871.5.
		mIVHeight = (height-dMetric)/2;//Hauteur de la zone d'image : écran moins la zone bouton, divisé par 2
	}
	
	//3Dcommande tactile
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch (View v, MotionEvent event) {
			float x = event.getX();//Acquisition de la coordonnée x des doigts
			float y = event.getY();//Obtention de la coordonnée yde doigt
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// tempMode is copied only here, so a mode set by a button or by zooming applies from
			// the next touch-down.
			case MotionEvent.ACTION_DOWN://Doigts vers le bas
				//Start the swipe!
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_UP://Le doigt se lève
				modeM = TAG;
				break;
			// A spread of 10 px or less is ignored and the mode stays as it was. This keeps the
			// later division by startDisM off near-zero values.
			case MotionEvent.ACTION_POINTER_DOWN:// Deuxième doigt posé, mesure de la distance
				startDisM = distance(event);
				if(startDisM > 10){
					modeM = ZOOM;
				}
				break;
			
			// Lifting either finger stops all handling until the next ACTION_DOWN, so the
			// remaining finger neither rotates nor pans.
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			
			case MotionEvent.ACTION_MOVE://L’opération de déplacement
				if (modeM == ROTATE) {//Contrôle swipe
					float dx = x - mPreviousX;//Gets le déplacement gauche et droit
					float dy = y - mPreviousY;// Gets le déplacement vertical
					mRenderer.mAngleX =	(float) (mRenderer.mAngleX + dy *
								TOUCH_SCALE_FACTOR);//Obtenir l'angle avancé et l'angle arrière
					mRenderer.mAngleY =	(float) (mRenderer.mAngleY + dx *
								TOUCH_SCALE_FACTOR);//Obtenir l'angle de rotation de gauche et de droite
				}else if(modeM == ZOOM){//Opération de zoom
					float endDis = distance(event);//Déterminer la distance entre les deux doigts
					if(endDis > 10f){//Jugement plausible
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale = endDis / startDisM;// Zoom ratio
						mRenderer.s *= scale;
						startDisM = endDis;
						//Au-delà de 1,4 fois l'échelle minimale, passage au déplacement
						if (mRenderer.s <= minScaleRM*1.4f && !isView) {
							//Retour à la rotation
							tempMode = ROTATE;
						}else if(mRenderer.s > minScaleRM*1.4f) {
							// 3 is MOVE. Past 1.4 × the minimum (1.12 for a minimum of 0.8), the
							// next touch pans. At or below it in a preset view, tempMode is left
							// unchanged.
							tempMode = MOVE;
						}
					}
				}
				else if (modeM == MOVE){//Contrôles de glissement
					// Panning moves twice the finger distance in touch pixels.
					float dx = (x-mPreviousX)*2;//Positionnement du décalage x
					float dy = (y-mPreviousY)*2;//Décalage y du centre souhaité
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				}
				break;
			}
			
			// ACTION_DOWN has already set modeM, so the touch-down point is stored and the first
			// move measures from it. In ZOOM the stored position is not updated.
			if (modeM == ROTATE || modeM == MOVE) {//Mémoriser la dernière position du doigt
				mPreviousX = x;
				mPreviousY = y;
			}
			
			// CheckViewM clamps only in ZOOM; in MOVE the call leaves s alone.
			if(modeM == ZOOM || modeM == MOVE){//Limiter le zoom
				CheckViewM();
			}
			
			return true;
		}   
	};
	
	/**
	 * Limite le zoom entre les bornes minimale et maximale
	 */
	private void CheckViewM(){
		//Le cadre de l’image est restreint par le cadre de l’image, ce qui empêche l’image de disparaître
		// The renderer fits s on its first frame; the bounds are taken from it while scaleOri is
		// still 0, so s = 0.8 gives a minimum of 0.8 and a maximum of 4.0.
		if(scaleOri == 0.0f){
			scaleOri = mRenderer.s;//# 3Dréglage de la taille d'origine du modèle
			minScaleRM = mRenderer.s;
			maxScaleRM = mRenderer.s * 5;
		}
		if(modeM == ZOOM){
			// Keeps s within [minScaleRM, maxScaleRM], e.g. [0.8, 4.0].
			if(mRenderer.s < minScaleRM){
				mRenderer.s = minScaleRM;
			}
			if(mRenderer.s > maxScaleRM){
				mRenderer.s = maxScaleRM;
			}
		}
	}

	/**
	 * Calculer la distance entre deux points
	 * @param event
	 * @return
	 */
	private static float distance(MotionEvent event) {
		   // Uses pointer indices 0 and 1, so the event must hold at least two pointers; further
		   // fingers are ignored.
		   float x = event.getX(1) - event.getX(0);
		   float y = event.getY(1) - event.getY(0);
		   return (float)Math.sqrt(x * x + y * y);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
	
	/** 
	 * État de la double pression sur la touche retour pour quitter
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	/**
	 * Posted on each first back press; hasTask is true until it runs.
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
					// isExit is cleared 4000 ms after the first press; a second press before then
					// exits.
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
					// Removes the overlay file that FingerPaintView reads from the external
					// storage root. File.delete returns false without throwing when the file is
					// absent.
					File newfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "temp.edb");
					newfile.delete();
					finish();
			}
		}
		return false;
	}
}
