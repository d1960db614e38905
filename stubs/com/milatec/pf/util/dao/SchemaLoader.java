// Stand-in for the database installation of the platform: creates the tables (db/schema.sql) and loads the
// seed (db/data.sql) into the H2 database that stands in for the Oracle server, when the tables are absent.
package com.milatec.pf.util.dao;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class SchemaLoader implements InitializingBean {

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void afterPropertiesSet() throws Exception {
		Connection con = dataSource.getConnection();
		try {
			ResultSet rs = con.getMetaData().getTables(null, null, "SYS_MODULE", null);
			if (rs.next()) {
				return;
			}
		} finally {
			con.close();
		}
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
		populator.setSqlScriptEncoding("UTF-8");
		populator.addScript(new ClassPathResource("db/schema.sql"));
		populator.addScript(new ClassPathResource("db/data.sql"));
		DatabasePopulatorUtils.execute(populator, dataSource);
	}
}
