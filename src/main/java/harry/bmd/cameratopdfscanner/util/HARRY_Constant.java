/*
 * Holds app-wide mutable static state and fixed lookup tables that any class can read or reassign
 * directly, so every value set here persists until it is overwritten.
 */
package harry.bmd.cameratopdfscanner.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import java.io.File;
import java.util.ArrayList;

public class HARRY_Constant {

    public static File rootFile;
    public static File selectedFile;
    public static String mainPath;
    public static String selectedTag;
    /**
     * Starts as an empty string rather than null, so it can be read before any value is assigned.
     */
    public static String ocr = "";
    public static String fontname;
    public static int inFile ;
    public static ArrayList<String> altag=new ArrayList<>();
    public static int from=0;
    public static String user="hello";
    public static Bitmap clicked;
    public static Bitmap Cropped;
    public static String DocF_prefix = "Document";
    public static String IdF_prefix = "ID";
    public static String PdfFolder = "Pdf";
    public static String FrontPage = "Front page";
    public static String BackPage = "Back page";
    public static Uri uri;
    /**
     * Sizes line up by index with the names in page, so index 5 is LETTER and "Letter"; both
     * arrays must keep the same order and their length of ten.
     */
    public static Rectangle[] pagesize={PageSize.A4,PageSize.A3,PageSize.A5,PageSize.B4,PageSize.B5,PageSize.LETTER,PageSize.TABLOID,PageSize.LEGAL,PageSize.EXECUTIVE,PageSize.POSTCARD};
    public static String[] page={"A4","A3","A5","B4","B5","Letter","Tabloid","Legal","Executive","Postcard"};
    public static String[] font={"Amadeus","Amaranth","Boredom","ChokoPlain","Decibel","embosst","Gloop","GOTHIC","Hilarious","Hillock","HoboStd","JOKEWOOD","Redhair","Roboto"};
}
