package com.cyviria.download;

import com.cyviria.ppcore.PPCore;
import com.cyviria.ppcore.Rfp;
import com.cyviria.ppcore.Url;

public class RfpDownload extends AvDownload
{
	String mFileID;
	int mSeek = 0;
	
	@Override
	public void start( String url )
	{
		Url uri = new Url();
		uri.parseUrl( url );
	
		mFileID = uri.Host;
		Rfp.start( mFileID );
	
		for ( Url.Query queryItem : uri.QueryList )
		{
			// server entries are given as "id:host:port"
			if ( queryItem.Name.compareTo( "tracker" ) == 0
				|| queryItem.Name.compareTo( "sourcer" ) == 0
				|| queryItem.Name.compareTo( "relayer" ) == 0 )
			{
				String[] serverPart = queryItem.Value.split( ":" );
				// Entries without exactly three parts are skipped; a non-numeric id or port throws. A
				// port above 32767 keeps its 16 bits in the short the engine takes.
				if ( serverPart.length == 3 )
					Rfp.addPeer( mFileID, Integer.parseInt( serverPart[0] ), queryItem.Name, serverPart[1], (short) Integer.parseInt( serverPart[2] ), false );
			}
			// peers are a comma separated list of "id:host:port:name"
			else if ( queryItem.Name.compareTo( "peers" ) == 0 )
			{
				String[] simIds = queryItem.Value.split( "," );
				for ( String simId : simIds )
				{
					String[] simArray = simId.split( ":" );
					if ( simArray.length == 4 )
						Rfp.addPeer( mFileID, Integer.parseInt( simArray[0] ), simArray[3], simArray[1], (short) Integer.parseInt( simArray[2] ), false );
				}
			}
		}
	
		setLowUrl( PPCore.getHttpUrl() + "RfpCast/" + mFileID );
	}
	@Override
	public boolean prepare()
	{
		boolean res = false;
	
		if ( null == mAppleX )
		{
			if ( null == mFileID )
				return res;

			// Playback waits until Rfp reports some progress; returning false lets later prepare
			// calls retry.
			if ( 0 == Rfp.getProgress( mFileID ) )
				return res;
			
			super.start( PPCore.getHttpUrl() + "RfpCast/" + mFileID );
			
			// apply a seek requested before playback was started
			if ( 0 != mSeek )
			{
				super.seek( mSeek );
				mSeek = 0;
			}
		}

		res = super.prepare();
		
		return res;
	}
	@Override
	public int getProgress2()
	{
		return null == mFileID? 0 : Rfp.getProgress( mFileID );
	}
	@Override
	public int getRate2()
	{
		return null == mFileID? 0 : Rfp.getRate( mFileID );
	}
	@Override
	public void stop()
	{
		super.stop();

		if ( null != mFileID )
		{
			Rfp.stop( mFileID );
			// Clearing the ID makes a later stop or release skip Rfp.stop.
			mFileID = null;
		}
	}
	@Override
	public void seek( int msec )
	{
		// Before playback starts, the position is kept in mSeek and applied by prepare; 0 means
		// nothing pending.
		if ( null != mAppleX )
			super.seek( msec );
		else
			mSeek = msec;
	}
	@Override
	public void release()
	{
		super.release();

		if ( null != mFileID )
		{
			Rfp.stop( mFileID );
			mFileID = null;
		}		
	}	
}
