/*
 * Builds the scene configuration text that PanoPlayer.Play parses, from a fixed template, from raw
 * XML or from a URL. Each Set...Url method fills one of three templates with String.format, so
 * every call overwrites xmlstring and the last one wins. ParserManagerData then parses either that
 * string or, when an xml URL is set, the text TextLoader fetches. It hands ConfigParser the
 * basePath and passes the resulting PanoConfig to the callback.
 */
package com.player.panoplayer;

import com.player.config.ConfigParser;
import com.player.render.TextLoader;

public class PanoPlayerUrl 
{
	/**
	 * Config text parsed when xmlurl is empty; every setter and setXmlContent overwrite it.
	 */
	private String xmlstring;
	
	/**
	 * Empty means use xmlstring; any other value makes ParserManagerData fetch the text instead,
	 * even if xmlstring is set.
	 */
	private String xmlurl ="";
	
	/**
	 * All three templates take three %s in the order preview url, image type, image url, which the
	 * format calls below must match.
	 */
	private String xmltemplate="";
	
	private String PanoPlayer_360="";
	
	/**
	 * Passed to ConfigParser and read by PanoPlayer.Play before parsing, so it must be set before
	 * Play.
	 */
	public String basePath = "";
			
	private String PanoPlayer_360Wangle="";
	
	public PanoPlayerUrl()
	{
		xmltemplate+="<DetuVr>";
		
		xmltemplate+="   <settings init=\"pano1\" initmode=\"default\"  enablevr=\"false\"  title=\"\"/>";
	
		xmltemplate+="   <scenes>";                              
		xmltemplate+="   \t<scene name=\"pano1\"  title=\"\"   thumburl=\"\"   >";                                 
		xmltemplate+="        <preview url=\"%s\" type=\"CUBESTRIP\" />";                                                           
		xmltemplate+="        <image type=\"%s\" url=\"%s\" >";
		xmltemplate+="        </image> ";
		xmltemplate+="   \t</scene>";
		xmltemplate+="   </scenes>";
		xmltemplate+="</DetuVr>";
		
		
		// Same single-scene shape as the plain template, but with fixed image rotation, device and
		// view attributes copied into every scene it builds.
		PanoPlayer_360 ="<DetuVr>"+  
			 " <settings init=\"pano1\" initmode=\"default\" enablevr=\"false\"  title=\"\" />"+
			 "<scenes>"+    
			 "\t<scene name=\"pano1\"  title=\"\" thumburl=\"\"   >"+                                 
			 "<preview url=\"%s\" type=\"CUBESTRIP\" />"+                                                           
			 "<image type=\"%s\" url=\"%s\" rz=\"-90\" ry=\"-90\" device=\"360\" />"+
			 "<view hlookat=\"-90\" hlookatmin=\"-170\" hlookatmax=\"-10\" vlookat=\"0\" vlookatmin=\"-50\" vlookatmax=\"50\" fov=\"65\" fovmin=\"20\" defovmax=\"95\" gyroEnable=\"false\" viewmode=\"fisheye\" /> "+
			 "</scene>"+
			 "</scenes>"+
			 "</DetuVr>";  
		
		// Wide-angle variant with an empty preview type and four fixed image attributes, a to d,
		// copied as written.
		PanoPlayer_360Wangle = "<DetuVr> "+
		"<settings init=\"pano1\" initmode=\"default\" enablevr=\"false\"  title=\"\"/>"+
		"<scenes>"+
		"<scene name=\"pano1\"  title=\"\"    thumburl=\"\"   >"+ 
		"<preview url=\"%s\" type=\"\" /><image type=\"%s\" url=\"%s\" a=\"0.0250\" b = \"0.0\" c = \"-0.195\" d = \"1.1\" ></image> </scene>"+
		"</scenes>"+
		"</DetuVr>";
		
	}
	
	public void   setBasePath( String bpath )
	{
		basePath = bpath;
	}
	
	/*
	 * 	pano 立方体
	 */
	
	public void SetCubeUrlImage(String imageurl, String preurl)
	{
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = imageurl;
		mimg.type = "cube";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = preurl;
		SetImageObject(mimg,imgs);
	}
	
	
	/*
	 * 	Sphere url
	 * 	
	 */
	public void SetSphereUrlImage(String imageurl, String preurl)
	{
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = imageurl;
		mimg.type = "sphere";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = preurl;
		SetImageObject(mimg,imgs);
	}
	
	
	public void SetWImageUrl(String imageurl)
	{
		// Uses the wide-angle template with no preview image.
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = imageurl;
		mimg.type = "wangle";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = "";
		SetImage360WObject(mimg,imgs);
	}
	
	public void SetWVideoUrl(String videourl)
	{
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = videourl;
		mimg.type = "wvideo";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = "";
		SetImage360WObject(mimg,imgs);
	}
	/*
	 *	 video url 
	 */
	public void SetVideoUrlImage(String videourl, String preurl) 
	{
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = videourl;
		mimg.type = "video";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = preurl;
		SetImageObject(mimg,imgs);
	}
	
	/*
	 * video 360度
	 */
	public void Set360VideoUrl(String videourl) 
	{
		// Uses the 360 template, so the scene gets that template's fixed device and view
		// attributes.
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = videourl;
		mimg.type = "video";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = "";
		SetImage360Object(mimg,imgs);				
	}
	
	/*
	 * 360度球
	 */
	public void Set360ImageUrl(String imgurl) 
	{
		com.player.data.model.Image mimg = new com.player.data.model.Image();
		mimg.url = imgurl;
		mimg.type = "sphere";
		
		com.player.data.model.ImageSource imgs = new com.player.data.model.ImageSource();	
		imgs.url = "";
		SetImage360Object(mimg,imgs);				
	}
	
	private void SetImage360Object(com.player.data.model.Image mimg ,com.player.data.model.ImageSource imgs)
	{
		// For an empty preview url, type sphere and url a.jpg, the preview url is left empty and
		// the image gets type sphere and url a.jpg.
		xmlstring  = String.format(PanoPlayer_360, imgs.url, mimg.type, mimg.url );
	}
	
	private void SetImageObject(com.player.data.model.Image mimg ,com.player.data.model.ImageSource imgs)
	{
		xmlstring  = String.format(xmltemplate, imgs.url, mimg.type, mimg.url );
	}
	
	private void SetImage360WObject(com.player.data.model.Image mimg ,com.player.data.model.ImageSource imgs)
	{
		xmlstring  = String.format(PanoPlayer_360Wangle, imgs.url, mimg.type, mimg.url );
	}
	
	/*
	 * 	方法1: 直接设置xmlf的数据
	 */
	public void setXmlContent(String xmldata)
	{
		xmlstring = xmldata;
	}

	/*
	 * 	方法2: 设置xml的URL地址
	 */
	public void setXmlUrl(String url)
	{
		xmlurl = url;
	}

	public void ParserManagerData(PanoPlayerParserCallBack callback)
	{
		// A URL set by setXmlUrl takes precedence over any inline content.
		if (xmlurl.equals("")) 
		{
			ConfigParser parser = new ConfigParser();
			parser.setBasePath(basePath);
			com.player.data.PanoConfig  mm = parser.parse(xmlstring);
			callback.Success(mm);
		}
		else 
		{
			// The callback is invoked from TextLoader's own Success, on whatever thread that runs.
			TextLoader.loadText(xmlurl, new TextLoader.Callback() 
				{
					@Override
					public void Success(String xmlcontnt) 
					{
						ConfigParser parser = new ConfigParser();
						parser.setBasePath(basePath);
						com.player.data.PanoConfig  mm = parser.parse(xmlcontnt);
						callback.Success(mm);
					}
				});
		}
	}
	
	
	/**
	 * Subclass it and override Success; the base version ignores the result.
	 */
	public static class PanoPlayerParserCallBack 
	{
		public void Success(com.player.data.PanoConfig  mm) 
		{
			
		}
		
	}
	
	/**
	 * Prefixes drc only to paths starting with a slash or backslash: src /a.jpg with drc base
	 * gives base/a.jpg, while a.jpg is returned unchanged.
	 */
	public static final String filterUrl(String src,String drc) 
	{
		String result = src;
		if(src.startsWith("/")|| src.startsWith("\\"))
		{
			result = drc + src;
		}
		return result; 
	}
}
