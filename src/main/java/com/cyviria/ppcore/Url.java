/*
 * Splits a URL string into public fields by cutting pieces off the end in a fixed order: the
 * fragment after '#', the query after '?', the path after the first '/', then credentials before
 * '@'. What is left is the host and an optional port. parseUrl needs a "://" separator, while
 * parseUrl2 handles only the fragment, query and path. Query pairs are kept as Name/Value entries
 * that getQuery searches.
 */
package com.cyviria.ppcore;

public class Url 
{
	public class Query
	{
		public String Name;
		public String Value;
	}
	public String Proto;
	public String User;
	public String Pass;
	public String Host;
	public short  Port;
	public String[] PathList;
	public Query[]  QueryList;
	public String Comment;
	
	public Url()
	{
		PathList = new String[0];
		QueryList= new Query[0];
	}
	
	public boolean parseUrl(String url)
	{
		int i = url.indexOf("://");
		if (i == -1)
		    return false;
		

		Proto = url.substring(0, i);
		url   = url.substring(i+3);
		

		// The fragment is cut first, so a '?' or '/' inside the fragment is never read as a query
		// or path.
		int j = url.indexOf("#");
		if(j != -1) {
			Comment = url.substring(j + 1);
			url = url.substring(0, j);
		}
		
		i = url.indexOf("?");
		if(i != -1) {
			parseQuery(url.substring(i + 1));
			url = url.substring(0, i);
		}
		
		i = url.indexOf("/");
		if(i != -1) {
			parsePath(url.substring(i+1));
			url = url.substring(0, i);
		}
			
		
		i = url.indexOf("@");
		if(i != -1) {
			String auth = url.substring(0, i);
			parseAuth(auth);
			url = url.substring(i+1);
		}
			
		parseHost(url);
		
		return true;
	}
	
	public void parseUrl2(String url)
	{	
		int j = url.indexOf("#");
		if(j != -1) {
			Comment = url.substring(j + 1);
			url = url.substring(0, j);
		}
		
		int i = url.indexOf("?");
		if(i != -1) {
			parseQuery(url.substring(i + 1));
			url = url.substring(0, i);
		}
		
		i = url.indexOf("/");
		if(i != -1) {
			parsePath(url.substring(i+1));
			url = url.substring(0, i);
		}
			

	}
	
	/**
	 * Replaces any earlier QueryList. "a=b=c" keeps only "b" as the value. A bare "flag" or "x="
	 * leaves Value null, because split drops trailing empty strings.
	 */
	public void parseQuery(String query)
	{
		int i;
		String[] list = query.split("&");
		
		QueryList = new Query[list.length];
		for(i = 0; i < list.length; i++) {
			String[] t = list[i].split("=");
			QueryList[i] = new Query();
			QueryList[i].Name = t[0];
			if(t.length > 1) QueryList[i].Value = t[1];
		}		
	}
	
	/**
	 * Returns the value of the first entry with that name, so both a missing name and a name
	 * without a value give null.
	 */
	public String getQuery(String name)
	{
		for (Query query : QueryList) {
			if(query.Name.equals(name))
				return query.Value;
		}
		
		return null;
	}
	
	public void parsePath(String path)
	{
		PathList = path.split("/");
	}
	
	public void parseAuth(String auth)
	{
	    // With no ':' only User is set, and Pass keeps whatever value it had before.
	    String[] alist = auth.split(":");
	    User = alist[0];
	    if(alist.length > 1)
	        Pass = alist[1];
	}
	
	public void parseHost(String host)
	{
	    String[] hlist = host.split(":");
	    Host = hlist[0];
	    if(hlist.length > 1)
	        Port = Short.parseShort(hlist[1]);
	}
}
