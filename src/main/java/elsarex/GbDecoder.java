package elsarex;

import java.io.DataInputStream;
import java.io.InputStream;

public class GbDecoder
{
	private static byte[] gbMap=null;
	/**
	 * Reads little-endian 16-bit pairs, e.g. 0x41, 0x00 gives 'A'. An odd trailing byte is
	 * dropped, and count is clamped to the array end.
	 */
	public static char[] bytesToChars(byte[] text,int offset,int count){
		if(text==null||text.length<=0) return null;
		if(offset+count>text.length) count=text.length-offset;
		char[] result=new char[count/2];
		for(int i=0;i<result.length;i++){
			result[i]=(char)((text[offset+2*i]&0xFF)+((text[offset+2*i+1]&0xFF)<<8));
		}
		return result;
	}
	
	public static String decodeGb2312(byte[] text,int offset,int count){
		if(text==null||text.length<=0) return null;
		InputStream is=null;
		char[] result=new char[text.length];
		int    idx=0;
		try{
			// The map is read whole once and kept in a static for later calls; a failed read
			// leaves it null, to be tried again.
			if(gbMap==null){
				is="AAA".getClass().getResourceAsStream("/data/GB2312_A1A1_F7FE.map");
				byte[] map=new byte[15230];
				new DataInputStream(is).readFully(map);
				gbMap=map;
			}
			if(gbMap!=null){
				for(int i=offset;i<(offset+count)&&i<text.length;i++){
					// A lead byte in the last position of the range fails this test, so the next
					// branch turns it into a space.
					if(text[i]<0&&i+1<(offset+count)){//GB2312
						if(text[i]>=(byte)0xA1&&text[i]<=(byte)0xF7&&text[i+1]>=(byte)0xA1&&text[i+1]<=(byte)0xFE){
							int k1=text[i];k1+=256;k1-=0xA1;
							int k2=text[i+1];k2+=256;k2-=0xA1;
							if(k1>8)k1-=6;
							// For example bytes 0xB0, 0xA1 give k1 = 15 - 6 = 9 and k2 = 0, so mapIndex
							// = 2 + 846 * 2 = 1694. The map's first two bytes are skipped.
							int mapIndex=2+((k1*94+k2)*2);
							int code=(gbMap[mapIndex]&0xFF)+((gbMap[mapIndex+1]&0xFF)<<8);
							result[idx++]=(char)code;
						}else result[idx++]=' ';
						i++;
					}else if(text[i]<0){//GB 2312 Error
						result[idx++]=' ';
						i++;
					}else if(text[i]!='\r'){
						result[idx++]=(char)text[i];
					}
				}//for
			}//if 
		}catch(Exception e){
		}
		// The stream is only non-null on a call that read the map.
		try{if(is!=null)is.close();}catch(Exception e){}
		return String.valueOf(result,0,idx);
	}

	public static String bytesToString(byte[] text,int offset,int count){
		if(text==null||text.length<=0) return null;
		char[] tmp=bytesToChars(text,offset,count);
		return String.valueOf(tmp,0,tmp.length);
	}
}
