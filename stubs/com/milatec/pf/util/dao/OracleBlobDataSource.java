// Stand-in for the WebLogic server's Oracle JDBC driver in front of the H2 database: its BLOB columns come back
// as weblogic.jdbc.vendor.oracle.OracleThinBlob, whose output stream holds what is written until the blob is
// set back on a statement.
package com.milatec.pf.util.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.jdbc.datasource.DelegatingDataSource;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

public class OracleBlobDataSource extends DelegatingDataSource {

	public Connection getConnection() throws SQLException {
		return (Connection) wrap(Connection.class, super.getConnection());
	}

	public Connection getConnection(String username, String password) throws SQLException {
		return (Connection) wrap(Connection.class, super.getConnection(username, password));
	}

	static Object wrap(final Class type, final Object target) {
		return Proxy.newProxyInstance(OracleBlobDataSource.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				Object result;
				try {
					result = m.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Oracle's driver also runs DML through executeQuery; H2 refuses it (error 90002)
					if (!(target instanceof PreparedStatement) || !m.getName().equals("executeQuery") || args != null
							|| !(e.getTargetException() instanceof SQLException) || ((SQLException) e.getTargetException()).getErrorCode() != 90002)
						throw e.getTargetException();
					((PreparedStatement) target).executeUpdate();
					result = ((PreparedStatement) target).getConnection().createStatement().executeQuery("select 1 from dual where 1 = 0");
				}
				if (result instanceof ResultSet && m.getReturnType() == ResultSet.class)
					return wrap(ResultSet.class, result);
				if (result instanceof Statement && Statement.class.isAssignableFrom(m.getReturnType()))
					return wrap(m.getReturnType(), result);
				if (result instanceof Blob && type == ResultSet.class)
					return blob((Blob) result);
				return result;
			}
		});
	}

	static OracleThinBlob blob(final Blob blob) {
		final ByteArrayOutputStream[] written = new ByteArrayOutputStream[1];
		return (OracleThinBlob) Proxy.newProxyInstance(OracleBlobDataSource.class.getClassLoader(),
				new Class[] { OracleThinBlob.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getBinaryOutputStream"))
							return written[0] = new ByteArrayOutputStream();
						if (written[0] != null && m.getName().equals("getBinaryStream") && args == null)
							return new ByteArrayInputStream(written[0].toByteArray());
						if (written[0] != null && m.getName().equals("length"))
							return Long.valueOf(written[0].size());
						try {
							return m.invoke(blob, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				});
	}
}
