/*
 * Stores and reads XML configuration text in pl_configure_batch rows keyed by id and also found by
 * code, name and type. Listing and duplicate checks go through the injected GeneralDAO. The blob
 * methods open a Hibernate session, take its JDBC connection and run statements directly, and they
 * close the session in finally. saveData inserts a row with empty_blob() or resets an existing
 * row, locks it with select for update, writes the string's bytes through a stream picked by the
 * server name, and then writes the blob back. loadData and loadDefaultData read the first matching
 * row and return its value, id and name in an XMLData. setGeneralDAO must be called before any
 * method.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IBatchConfigureBusiness;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.BLOB;

import org.hibernate.Session;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

public class BatchConfigureBusiness implements IBatchConfigureBusiness {

	GeneralDAO dao = null;
	
	public GeneralDAO getGeneralDAO() {
		return dao;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		dao = generalDAO;
	}
	
	/**
	 * Returns 1 when a row of the same type already has this code or this name, and 0 otherwise.
	 * With a non-empty id that row is left out, so saving an edited record under its own code does
	 * not count as a clash. With a null or empty id every row of the type is checked. Example:
	 * code "A", id "5", and only row 5 has code "A", so the result is 0.
	 */
	public int isExistCode(String code,String name,String id,String type) {
		List list = null;
		String sql = "select 1 from  pl_configure_batch where (code = ? or name = ?) and id <> ? and type = ? ";
		if (null!=id&&!"".equals(id)) {
			list = dao.findBySql(sql,new Object[] {code,name,id,type});
		} else {
			sql = "select 1 from pl_configure_batch where (code = ? or name =?) and type = ?";
			list = dao.findBySql(sql,new Object[] { code,name,type});
		}
		if (null !=list && list.size()!=0) {
			return 1;
		}
		return 0;
	}
	public String saveData(String XMLStr,String name,String id,String code,String type) throws Exception {
		String returnId = "";
		Session tmp_session = null;
		PreparedStatement pstmt = null;
		try {
			Blob blob = null;
			StringBuffer sSql= new StringBuffer();		
			sSql.append(" insert into pl_configure_batch ");
			sSql.append(" (id ,code,name,value,type)");
			sSql.append(" values(?,?,?,empty_blob(),?)");
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			// Auto-commit is off so that the select for update locks stay held across the
			// statements that follow within one transaction.
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement("select value from pl_configure_batch where id= ? for update");
			pstmt.setString(1, id);
			int num = 0;
			ResultSet rt = pstmt.executeQuery();
			// No row has this id (a null or empty id also lands here), so a new row is inserted
			// under a freshly generated id.
			if (!rt.next()) {
				// The insert is retried with another generated id for as long as executeUpdate
				// reports zero rows written.
				do {
					returnId = PayIDGenerator.generate();
					closeQuietly(pstmt);
					pstmt = conn.prepareStatement(sSql.toString());
					pstmt.setString(1, returnId);
					pstmt.setString(2, code);
					pstmt.setString(3, name);
					pstmt.setString(4, type);
					num = pstmt.executeUpdate();
				}while(0 == num);
				pstmt.close();
			} else {
				returnId = id;
				closeQuietly(pstmt);
				pstmt = conn.prepareStatement("update pl_configure_batch set value=empty_blob(),name = ? ,code = ? where id= ? ");
				pstmt.setString(1, name);
				pstmt.setString(2, code);
				pstmt.setString(3, id);
				pstmt.executeUpdate();
			}
			closeQuietly(pstmt);
			// The row is selected again with for update so that the blob locator returned is
			// writable for the row just inserted or reset.
			pstmt = conn.prepareStatement("select value from pl_configure_batch where id= ? for update");
			pstmt.setString(1, returnId);
			ResultSet rt1 = pstmt.executeQuery();
			
			if(rt1.next()) {
				blob = rt1.getBlob(1);
			}
			
			if(null != blob){
				OutputStream out = null;
				// The server name picks the stream class. A null or empty name counts as tomcat,
				// and the name is lower-cased so that, for example, "WebLogic Server" matches
				// "weblogic".
				String app_server = SessionUtil.getServerInfo();
				if (app_server == null || app_server.equals(""))
					app_server = "tomcat";
				else
					app_server = app_server.toLowerCase().toString();

				if (app_server.indexOf("tomcat") != -1) {
					out = ((BLOB) blob).getBinaryOutputStream();
				}
				if (app_server.indexOf("weblogic") != -1) {
					out = ((OracleThinBlob) blob).getBinaryOutputStream();
				}				

				// getBytes uses the platform default charset, and loadData decodes with new
				// String(bytes), also the default charset. Non-ASCII text round-trips only when
				// both run under the same default.
				byte[] bytes = XMLStr.getBytes();
				out.write(bytes);
				out.close();

				closeQuietly(pstmt);
				pstmt = conn.prepareStatement("update pl_configure_batch set value=? where id=?");
				pstmt.setBlob(1, blob);
				pstmt.setString(2, returnId);
				num = pstmt.executeUpdate();
				if (num == 0) {
					throw new Exception("更新失败！");
				}
				pstmt.close();
				return returnId;
			}
		} catch (Exception e) {
			// Every failure is rethrown as a plain Exception that carries only the message, so the
			// original type and stack trace are lost to the caller.
			throw new Exception(e.getMessage());
		} finally {
			closeQuietly(pstmt);
			if (tmp_session != null) {
				dao.closeSession(tmp_session);
			}
		}
		// Reached only when the re-select returned no blob; the id is returned anyway.
		return returnId;
	}

	/**
	 * Looks up rows by code and type and reads only the first match. It returns null when there is
	 * no row or when the row's value is null. The buffer is sized from the blob length cast to
	 * int, so a 10-byte blob gives a 10-byte array.
	 */
	public XMLData loadData(String code,String type) throws Exception {
		Session tmp_session = null;
		try {
			Blob blob = null;
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			PreparedStatement pstmt = conn.prepareStatement("select name,id,value from pl_configure_batch where code= ? and  type = ?");
			pstmt.setString(1, code);
			pstmt.setString(2, type);
			ResultSet rt = pstmt.executeQuery();
			String idString = "";
			String nameString = "";
			if (rt.next()) {
				idString = (String)(rt.getObject("id"));
				nameString = (String) (rt.getObject("name"));
				blob = rt.getBlob(3);
			}
			if(null != blob){
				InputStream out = null;
				String app_server = SessionUtil.getServerInfo();
				if (app_server == null || app_server.equals(""))
					app_server = "tomcat";
				else
					app_server = app_server.toLowerCase().toString();

				String strD = "";
				int iLength = (int) blob.length();
				byte tempData[] = new byte[iLength];
				// On tomcat the Oracle BLOB stream is used; on any other server the generic JDBC
				// stream is used instead.
				if (app_server.indexOf("tomcat") != -1) {
					out = ((BLOB) blob).getBinaryStream();
					readFully(out, tempData);
				}
				if (app_server.indexOf("tomcat") == -1) {
					InputStream input = blob.getBinaryStream();
					readFully(input, tempData);
				}
				// Decoded with the platform default charset, matching the getBytes call in
				// saveData.
				strD = new String(tempData);
				if (out != null) {
					out.close();
				}
				pstmt.close();
				XMLData data = new XMLData();
				data.put("value", strD);
				data.put("id", idString);
				data.put("name", nameString);
				return data;
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception(ex.getMessage());
		} finally {
			if (tmp_session != null) {
				dao.closeSession(tmp_session);
			}
		}
		
	}
	
	
	/**
	 * Works like loadData but matches on name instead of code, with the same null result when
	 * nothing is found.
	 */
	public XMLData loadDefaultData(String name, String type) throws Exception {
		Session tmp_session = null;
		try {
			Blob blob = null;
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			PreparedStatement pstmt = conn.prepareStatement("select name,id,value from pl_configure_batch where name= ? and  type = ?");
			pstmt.setString(1, name);
			pstmt.setString(2, type);
			ResultSet rt = pstmt.executeQuery();
			String idString = "";
			String nameString = "";
			if (rt.next()) {
				idString = (String)(rt.getObject("id"));
				nameString = (String) (rt.getObject("name"));
				blob = rt.getBlob(3);
			}
			if(null != blob){
				InputStream out = null;
				String app_server = SessionUtil.getServerInfo();
				if (app_server == null || app_server.equals(""))
					app_server = "tomcat";
				else
					app_server = app_server.toLowerCase().toString();

				String strD = "";
				int iLength = (int) blob.length();
				byte tempData[] = new byte[iLength];
				if (app_server.indexOf("tomcat") != -1) {
					out = ((BLOB) blob).getBinaryStream();
					readFully(out, tempData);
				}
				if (app_server.indexOf("tomcat") == -1) {
					InputStream input = blob.getBinaryStream();
					readFully(input, tempData);
				}
				strD = new String(tempData);
				if (out != null) {
					out.close();
				}
				pstmt.close();
				XMLData data = new XMLData();
				data.put("value", strD);
				data.put("id", idString);
				data.put("name", nameString);
				return data;
			}
			return null;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		} finally {
			if (tmp_session != null) {
				dao.closeSession(tmp_session);
			}
		}
		
	}
	
	/**
	 * Deletes every plan_set row with the given code and returns true. Any exception is rethrown
	 * as a BaseException carrying only its message.
	 */
	public boolean deleteRuleByCode(String Code) {
		Session tmp_session = null;
		try {
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			
			PreparedStatement pstmt = conn.prepareStatement("delete pl_configure_batch where code= ? and type = 'plan_set' ");
			pstmt.setString(1, Code);
			pstmt.executeQuery();
			pstmt.close();
			return true;
		} catch(Exception e) {
			throw new BaseException(e.getMessage());
		} finally {
			if(tmp_session != null) {
				dao.closeSession(tmp_session);
			}
		}
	}
	
	/**
	 * Deletes rows matching both name and the caller's type. Failures are rethrown as
	 * BaseException, just as in deleteRuleByCode.
	 */
	public boolean deleteRuleByName(String name,String type) {
		Session tmp_session = null;
		try {
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			PreparedStatement pstmt = conn.prepareStatement("delete pl_configure_batch where name= ? and type = ? ");
			pstmt.setString(1, name);
			pstmt.setString(2, type);
			pstmt.executeQuery();
			pstmt.close();
			return true;
		} catch(Exception e) {
			throw new BaseException(e.getMessage());
		} finally {
			if(tmp_session != null) {
				dao.closeSession(tmp_session);
			}
		}
	}
	
	/**
	 * sqlStr is inserted verbatim between the plan_set filter and "order by". A non-empty value
	 * should start with " and " and end with a space, because no space is added before "order by".
	 * A null DAO result becomes an empty list.
	 */
	public List loadAllDataName(String sqlStr) {
		StringBuffer select_sql =new StringBuffer();
		select_sql.append("select * from pl_configure_batch ");
		select_sql.append(" where type = 'plan_set'");
		select_sql.append(sqlStr);
		select_sql.append("order by code ");
		List return_list = dao.findBySql(select_sql.toString());
		if (return_list == null) {
			return_list = new ArrayList();
		}
		return return_list;
	}

	/**
	 * The type is bound as a parameter, and a null DAO result becomes an empty list, so callers
	 * never receive null.
	 */
	public List loadDefaultDataName(String defaultType) {
		StringBuffer select_sql =new StringBuffer();
		select_sql.append("select * from pl_configure_batch where type = ?");
		select_sql.append(" order by code");
		List return_list =  dao.findBySql(select_sql.toString(), new Object[] {defaultType});
		if (return_list == null) {
			return_list = new ArrayList();
		}
		return return_list;
	}

	/**
	 * Keeps reading until the buffer is full or the stream ends, because one read may return fewer
	 * bytes. Example: a 10-byte buffer filled by reads of 4 and then 6 bytes. A stream that ends
	 * early leaves the remaining bytes at zero.
	 */
	private static void readFully(InputStream in, byte[] buf) throws IOException {
		int off = 0;
		while (off < buf.length) {
			int n = in.read(buf, off, buf.length - off);
			if (n == -1) {
				break;
			}
			off += n;
		}
	}

	/**
	 * Close errors are swallowed so that cleanup in finally cannot replace the exception that is
	 * already propagating.
	 */
	private static void closeQuietly(PreparedStatement st) {
		if (st != null) {
			try {
				st.close();
			} catch (Exception e) {
			}
		}
	}
	
}
