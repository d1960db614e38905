// Stand-in for the platform's GeneralDAO: Hibernate 3 access (through a Spring HibernateTemplate) and plain SQL on
// the same session's connection; SQL rows come back as XMLData keyed by lower-case column names, values as String.
package com.milatec.pf.util.dao.springdao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.milatec.pf.util.XMLData;

// Not a HibernateDaoSupport subclass: callers in other packages call getSession(), which is protected final there.
public class GeneralDAO {

	private SessionFactory sessionFactory;
	private HibernateTemplate hibernateTemplate;

	public GeneralDAO() {
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	public Session getSession() {
		return SessionFactoryUtils.getSession(sessionFactory, true);
	}

	public void closeSession(Session session) {
		SessionFactoryUtils.releaseSession(session, sessionFactory);
	}

	public List findBySql(String sql) {
		return findBySql(sql, null);
	}

	private static final Pattern CONNECT_BY = Pattern.compile("(?is)select\\s+([^()]*?)\\s+from\\s+(\\w+)(\\s+\\w+)?\\s+(?:start\\s+with\\s+(.*?)"
			+ "\\s+connect\\s+by\\s+prior\\s+(.*?)\\s*=\\s*(.*?)|connect\\s+by\\s+prior\\s+(.*?)\\s*=\\s*(.*?)\\s+start\\s+with\\s+(.*?))"
			+ "(\\s+(?:group|order)\\s+by\\s+[^()]*?)?\\s*(?=\\)|$)");

	/**
	 * The Oracle server runs a START WITH / CONNECT BY PRIOR query, a whole query or a subquery, with either clause first
	 * and expressions on either side of the PRIOR condition; H2, standing in for it, gets it as WITH RECURSIVE, each row
	 * carrying its PRIOR value (p_), its own value (c_) and its LEVEL.
	 */
	static String hierarchical(Connection con, String sql) throws SQLException {
		Matcher m = CONNECT_BY.matcher(sql);
		if (!m.find())
			return sql;
		String start = m.group(4) != null ? m.group(4) : m.group(9);
		String rows = "(select a_.*, " + (m.group(5) != null ? m.group(5) : m.group(7)) + " p_, " + (m.group(6) != null ? m.group(6) : m.group(8))
				+ " c_ from " + m.group(2) + " a_) t_";
		StringBuffer cols = new StringBuffer();
		PreparedStatement ps = con.prepareStatement("select * from " + rows + " where 1=0");
		try {
			ResultSetMetaData md = ps.executeQuery().getMetaData();
			for (int i = 1; i <= md.getColumnCount() - 2; i++)
				cols.append(i > 1 ? "," : "").append(md.getColumnName(i));
		} finally {
			ps.close();
		}
		return sql.substring(0, m.start()) + "with recursive h_(" + cols + ",p_,c_,level) as (select t_.*, 1 from " + rows + " where " + start
				+ " union all select t_.*, h_.level + 1 from " + rows + ", h_ where t_.c_ = h_.p_) select " + ("*".equals(m.group(1)) ? cols.toString() : m.group(1))
				+ " from h_" + (m.group(3) == null ? "" : m.group(3)) + (m.group(10) == null ? "" : m.group(10)) + sql.substring(m.end());
	}

	public List findBySql(final String sql, final Object[] params) {
		return (List) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				PreparedStatement ps = prepare(session.connection(), hierarchical(session.connection(), sql), params);
				try {
					return rows(ps.executeQuery());
				} finally {
					ps.close();
				}
			}
		});
	}

	public int executeBySql(String sql) {
		return executeBySql(sql, null);
	}

	/** Runs DML and returns the rows changed; a query returns the number of rows it finds. */
	public int executeBySql(final String sql, final Object[] params) {
		return ((Integer) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				session.flush();
				PreparedStatement ps = prepare(session.connection(), sql, params);
				try {
					if (ps.execute())
						return Integer.valueOf(rows(ps.getResultSet()).size());
					return Integer.valueOf(ps.getUpdateCount());
				} finally {
					ps.close();
				}
			}
		})).intValue();
	}

	/** Saves the object, or each object of a collection. */
	public void save(Object obj) {
		if (obj instanceof Collection) {
			for (Iterator it = ((Collection) obj).iterator(); it.hasNext();)
				hibernateTemplate.save(it.next());
		} else {
			hibernateTemplate.save(obj);
		}
	}

	public void update(Object obj) {
		hibernateTemplate.update(obj);
	}

	public void saveOrUpdate(Object obj) {
		hibernateTemplate.saveOrUpdate(obj);
	}

	public void saveOrUpdateAll(List list) {
		hibernateTemplate.saveOrUpdateAll(list);
	}

	/** A table over an Oracle DB link, table@link, is read from the schema named after the link, which stands in for the linked database. */
	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql.replaceAll("(?i)(\\bfrom\\s+)(\\w+)@(\\w+)", "$1$3.$2"));
		for (int i = 0; params != null && i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	private static List rows(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		List list = new ArrayList();
		while (rs.next()) {
			XMLData row = new XMLData();
			for (int i = 1; i <= n; i++)
				row.put(md.getColumnLabel(i).toLowerCase(), rs.getString(i));
			list.add(row);
		}
		rs.close();
		return list;
	}
}
