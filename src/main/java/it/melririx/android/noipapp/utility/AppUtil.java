package it.melririx.android.noipapp.utility;

import android.os.Environment;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * AppUtil è la classe contenitore dei metodi statici di utilità
 *
 */
public class AppUtil {
	
	private static final String SDCARD_PATH = "/NoiPApp";
	
	private static Map<String, String> mese = null;
	
	static{
		mese = new HashMap<String, String>();
		mese.put("A", "01");
		mese.put("B", "02");
		mese.put("C", "03");
		mese.put("D", "04");
		mese.put("E", "05");
		mese.put("F", "06");
		mese.put("G", "07");
		mese.put("H", "08");
		mese.put("I", "09");
		mese.put("L", "10");
		mese.put("M", "11");
		mese.put("N", "12");
	}
	
	private static final String TAG = LoggingUtil.makeLogTag(AppUtil.class);
	
	/**
	 * Ritorna il path dove salvare il pdf che viene passato come stringa
	 * I pdf non nuovi hanno un anno e un mese come parametro di input
	 * Es:
	 * act_cud2009.pdf|200912|S
	 * @param pdfNameStr: Stringa contenente il nome del pdf + parametri
	 * @return Il path dove salvare il pdf
	 */
	public static String buildCompletePdfPath(String pdfNameStr) {
		LoggingUtil.LOGV(TAG, "buildCompletePdfPath= "+pdfNameStr);
		
		String[] splits = pdfNameStr.split("\\|");
		String completePdfPath = SDCARD_PATH + "/" + splits[1].substring(0, 4) + "/" + splits[1].substring(4);
		
		File folder = new File(Environment.getExternalStorageDirectory() + completePdfPath);
		if (!folder.exists()){
			folder.mkdirs();
		}
		return completePdfPath + "/" + splits[0].substring(4);
	}
	
	/**
	 * Ritorna il path dove salvare il pdf che viene passato come stringa
	 * Questo metodo viene chiamato per i nuovi tipi di pdf
	 * Es:
	 * http://xxx.xxx.xxx.xxx/anotherservice/rest/pdf/download/<codicefiscale>/SPT201202302_1.PDF
	 * @param path: Stringa contenente il path completo del pdf da scaricare nel sever
	 * @return Il path dove salvare il pdf
	 */
	public static String buildCompletePdfPathNew(String path){
		LoggingUtil.LOGV(TAG, "buildCompletePdfPathNew= "+path);
		String anno_mese = "";
		String[] pathSplitted = path.substring(41).split("\\/");
		String nomeFile = pathSplitted[1];
		
		if (nomeFile.startsWith("SPT")){
			// SPT
			anno_mese = nomeFile.substring(15, 21);
		}else if (nomeFile.startsWith("STP")){
			// STP
			anno_mese = "201" + nomeFile.substring(17, 18) + mese.get(nomeFile.substring(21, 22));
		}else if (nomeFile.startsWith("CUD")){
			// CU
			anno_mese =  nomeFile.substring(13, 17);
		}else if (nomeFile.startsWith("730")){
			// 730
			anno_mese =  nomeFile.substring(13, 17);
		}
		
		return buildCompletePdfPath("act_" + pathSplitted[1] + ".pdf"+"|"+anno_mese+"|S");
	}
	
	/**
	 * Normalizza un double nel formato italiano con 2 decimali e separatore ','
	 */
	public static String double2String(double d){
		NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);		
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	
		return nf.format(d);
	}
}
