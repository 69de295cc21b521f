package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws an asset image fitted to the top of the view. An optional overlay read from temp.edb in
 * external storage is stretched over the same rectangle.
 */
public class FingerPaintView extends View {
	private Bitmap imgBitmap;
	private Bitmap tempBitmap;
	private Paint  mBitmapPaint; //Pinceau de dessin des images
	private RectF rectF; //Dessiner la zone au dessin
	private float height;
	private float width;
	private float mScreenHeight;//Hauteur de la zone d'image (moitié de l'écran hors zone bouton)
	private float mScreenWidth;//Largeur de l'écran
	private int rectLx;
	private int rectRx;
	
	/**
	 * Constructeur
	 * @param context
	 * @param attrs
	 */
	public FingerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
      //Acquisition de la Résolution d'affichage de pixels de l'écran
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Same 59 dp button area and halving as the model screen, so both use the same image area.
        final float mDen = 59 * dm.density;//Zone bouton
        mScreenWidth = dm.widthPixels;
		mScreenHeight = (dm.heightPixels-mDen)/2;//Hauteur de la zone d'image : écran moins la zone bouton, divisé par 2
        
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);//Création d'éléments
    }
	
	 /**
     * Constructeur
     * @param context
     */
    public FingerPaintView(Context context) {
        // This constructor leaves mScreenWidth and mScreenHeight at 0. The activities get the view
        // from their layouts, which use the two-argument constructor.
        super(context);
        
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);//Création d'éléments
    }
    
    @Override  
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
       super.onSizeChanged(w, h, oldw, oldh);  
       
    }  

    /**
     * dessins
     */
	@Override
	protected void onDraw(Canvas canvas) {
		// setimgBitmap must run before the first draw, since imgBitmap and rectF are set only
		// there.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(imgBitmap, null, rectF, mBitmapPaint);//Dessiner une image graphique
		if (tempBitmap != null) {
	        canvas.drawBitmap(tempBitmap, null, rectF, mBitmapPaint);
		}
	}

	/**
	 * Réglage de l’image
	 * @param name
	 */
	public void setimgBitmap(String name) {
		// The asset must exist and decode; a null result makes the size reads below throw.
		imgBitmap = getImageFromAssetsFile(name);//Chargement de l'image depuis les assets
		width = imgBitmap.getWidth();//Informations sur la hauteur et la largeur de l’image acquérante
		height = imgBitmap.getHeight();//Informations sur la hauteur et la largeur de l’image acquérante
		
		// For an 800×600 image in a 1080×871.5 area, half is 581, and 1162 > 1080 gives a
		// full-width rectangle 810 px high. For a 600×800 image, half is 326, giving x from 214 to
		// 866 at full area height.
		final int halfImgWidth = (int) ((width/height * mScreenHeight) / 2);//Demi-largeur de l'image mise à la hauteur de la zone
		if (halfImgWidth * 2 > mScreenWidth) {
			final int rectBottom = (int) (height/width * mScreenWidth);//L'image prend toute la largeur, origine au coin supérieur
			rectF = new RectF(0, 0, mScreenWidth, rectBottom); 
		} else {
			rectLx = (int) (mScreenWidth / 2 - halfImgWidth);//Valeur extrême x gauche de l’image dans le plan reconstruit
			rectRx = (int) (mScreenWidth / 2 + halfImgWidth);//Valeur extrême x droite de l’image dans le plan reconstruit
			rectF = new RectF(rectLx, 0, rectRx, mScreenHeight);//Construire le domaine de la Région 
		}
		
		// Reloaded on every call and drawn over the asset image; when null, only the asset image
		// is drawn.
		tempBitmap = getImageFromSdCardFile("temp.edb");
	}
	
	/**
	 * Obtenir l'image à partir des assets
	 * @param fileName
	 * @return
	 */
	private Bitmap getImageFromAssetsFile(String fileName)  
	{  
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
	
	/**
	 * Obtenir une image depuis le stockage externe
	 * @param fileName
	 * @return
	 */
	private Bitmap getImageFromSdCardFile(String fileName){
	    Bitmap image = null;
	    // si le stockage externe est utilisé
	    if (Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED)) {
	        // Any failure, including a missing file, yields null without an error.
	        try {
	            FileInputStream stream = new FileInputStream(Environment
	                    .getExternalStorageDirectory().getAbsolutePath() + "/" + fileName);
	            image = BitmapFactory.decodeStream(stream);
	            stream.close();
	        } catch (Exception e) {
	        }
	    }

	    return image;
	} 
 
  
}
