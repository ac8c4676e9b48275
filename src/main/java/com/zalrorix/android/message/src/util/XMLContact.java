/*
 * Parses a contact-list XML document into the caller's list of groups. Each "dept" element with a
 * non-empty id and name becomes a GroupInfo with an empty contact list. Each "contact" then either
 * updates the logged-in user's MyInfo or joins the group whose ID equals its deptid. Depts are
 * read before contacts because a contact can only attach to a group already in the list. Errors
 * are printed rather than thrown, so the list may end up partly filled.
 */
package com.zalrorix.android.message.src.util;

import com.zalrorix.android.message.src.GlobalData;
import com.zalrorix.android.message.src.contact.GroupInfo;
import com.zalrorix.android.message.src.contact.MyInfo;
import com.zalrorix.android.message.src.contact.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLContact 
{
	/**
	 * getElementsByTagName searches all descendants in document order, not only direct children of
	 * the root. Groups added before a failure stay in listGroup.
	 */
	public void analyzeContact(String strXMLData,ArrayList<GroupInfo> listGroup)
	{
		Document doc;
		try 
		{
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded, and external entities and DTDs are not loaded.
			domfac.setExpandEntityReferences(false);
			disableFeature(domfac, "http://xml.org/sax/features/external-general-entities");
			disableFeature(domfac, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(domfac, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();           
			// The string is turned into UTF-8 bytes because the parser reads from a byte stream.
			ByteArrayInputStream biData= new ByteArrayInputStream(strXMLData.getBytes("UTF-8"));
			doc = dombuilder.parse(biData);

			Element root = doc.getDocumentElement();
			
			NodeList depts = root.getElementsByTagName("dept");
			getDepts(depts,listGroup);
			
			NodeList contacts = root.getElementsByTagName("contact");
			getContacts(contacts,listGroup);

		}
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}

	/**
	 * A feature the parser rejects is silently ignored, so parsing still goes ahead.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String strFeature)
	{
		try
		{
			factory.setFeature(strFeature, false);
		}
		catch (ParserConfigurationException e)
		{
			// the parser in use does not support this feature
		}
	}

	/**
	 * A null list leaves listGroup unchanged. The try block encloses the whole loop, so an
	 * exception stops any remaining depts from being read.
	 */
	public void getDepts(NodeList depts,ArrayList<GroupInfo> listGroup)
	{
		if(depts== null)
		{
			return;
		}
		try 
		{
			for (int i=0; i<depts.getLength(); i++) 
			{   
				Node dept = depts.item(i);   
				if (dept.getNodeType() == Node.ELEMENT_NODE) 
				{   
					String strID = "";
					String strName = "";
					NodeList listNodes = dept.getChildNodes();
					if(listNodes == null )
					{
						continue;
					}
					
					for (int j=0; j<listNodes.getLength(); j++) 
					{
						Node node = listNodes.item(j);
						if(node.getNodeType()==Node.ELEMENT_NODE)
						{
							// Only direct child elements named id and name count; others are
							// ignored, and if one repeats, the last value wins.
							if(node.getNodeName().equals("id"))
							{   
								// An empty id element yields an empty string, so only that dept
								// is skipped.
								strID = node.getTextContent();
								if(strID!=null)
								{
									System.out.println(strID);
								}
							}
							else if(node.getNodeName().equals("name"))
							{
								strName = node.getTextContent();
								if(strName!=null)
								{
									System.out.println(strName);
								}
							}
						}
					}
					// A dept missing either value is left out of the list.
					if(strID.equals("")==false &&
					   strName.equals("")==false)
					{
						// The dept ID becomes the group's user ID, which getContacts later matches
						// against each contact's deptid.
						UserInfo infoDept = new UserInfo(strID, "",strName,0);
						ArrayList<UserInfo> listContact = new ArrayList<UserInfo>();
						GroupInfo groupInfo = new GroupInfo(infoDept, listContact);
						listGroup.add(groupInfo);
					}
				}   
			}   
		} 
		catch (Exception e) 
		{   
			e.printStackTrace();   
		}
	}
	
	public void getContacts(NodeList contacts,ArrayList<GroupInfo> listGroup)
	{
		if(contacts== null)
		{
			return;
		}
		// Read once and used for every contact; it may be null, in which case no contact counts as
		// the logged-in user.
		MyInfo myInfo  = null; 
		myInfo = GlobalData.getMyInfo();
		
		int i = 0;
		try 
		{
			// The try block encloses the whole loop, so one failing contact stops all the ones
			// after it.
			for (i=0; i<contacts.getLength(); i++) 
			{   
				Node contact = contacts.item(i);   
				if (contact.getNodeType() == Node.ELEMENT_NODE) 
				{   
					String strID = "";
					String strDeptID="";
					String strName = "";
					NodeList listNodes = contact.getChildNodes();
					if(listNodes == null )
					{
						continue;
					}
					
					int j=0;
					for (j=0; j<listNodes.getLength(); j++) 
					{
						Node node = listNodes.item(j);
						if(node.getNodeType()==Node.ELEMENT_NODE)
						{
							if(node.getNodeName().equals("id"))
							{   
								strID = node.getTextContent();
								if(strID!=null)
								{
									System.out.println(strID);
								}
							}
							else if(node.getNodeName().equals("deptid"))
							{   
								strDeptID = node.getTextContent();
								if(strDeptID!=null)
								{
									System.out.println(strDeptID);
								}
							}
							else if(node.getNodeName().equals("name"))
							{
								strName = node.getTextContent();
								if(strName!=null)
								{
									System.out.println(strName);
								}
							}
						}
					}
					// A contact needs all three values to be non-empty to be used.
					if(strID.equals("")==false &&
					   strDeptID.equals("")==false &&
					   strName.equals("")==false)
					{
						// the entry for the logged-in user updates its own info
						if(myInfo!=null && myInfo.getUserID().equals(strID)==true)
						{
							// The logged-in user's own entry updates MyInfo and is not added to
							// any group.
							myInfo.setDeptID(strDeptID);
							myInfo.setUserName(strName);
							continue;
						}
						
						// Adds the contact to the group whose ID matches its department.
						for( j=0; j<listGroup.size(); j++)
						{
							GroupInfo infoGroup = listGroup.get(j);
							UserInfo infoGroupUser = infoGroup.getUserInfo();
							if(infoGroupUser.getUserID().equals(strDeptID)==true )
							{
								// The break means only the first group with a matching ID receives
								// the contact, and a contact whose deptid matches no group is
								// dropped.
								infoGroup.getListContact().add(new UserInfo(strID, strDeptID, strName, 0));
								break;
							}
						}
					}   
				}   
			}   
		} 
		catch (Exception e) 
		{   
			e.printStackTrace();   
		}
	}
}
