/*
 * JUnit tests that each build a fresh ESRDataConnection on port 9200 with empty final string
 * arguments, set a JSON search body with setSearch, and then call one query method and assert on
 * its result. The search must be set before the query method runs, because each test relies on
 * that order and no test shares a connection with another.
 */
package net.ixvetor.test;

import net.ixvetor.data.ESRDataConnection;

import org.junit.Assert;
import org.junit.Test;

public class ElasticJunitTest {

	@Test
	public void testMapping() {
		ESRDataConnection eSJDataConnection = new ESRDataConnection("dedge-dc-2018*", "doc", 0, "192.168.11.201", 9200,
				"", "", "");
		eSJDataConnection.setSearch("{\"size\": 10,\"query\": {\"match_all\":{}}}");
		// assertNotSame compares references, so this only checks that the mapping result is not
		// null.
		Assert.assertNotSame("WatchAlertReadConfiguration is not NULL", null, eSJDataConnection.getFieldsMapping());
	}

	@Test
	public void testDataRetreiving() {

		ESRDataConnection eSJDataConnection = new ESRDataConnection("dedge-dc-2018*", "doc", 0, "192.168.11.201", 9200,
				"", "", "");
		eSJDataConnection.setSearch("{\"size\": 10,\"query\": {\"match_all\":{}}}");
		Assert.assertNotSame("Task List is not 0", 0, eSJDataConnection.testData());
	}

	@Test
	public void testDataDataset() {
		ESRDataConnection eSJDataConnection = new ESRDataConnection("dedge-dc-2018*", "doc", 0, "192.168.11.201", 9200,
				"", "", "");
		eSJDataConnection.setSearch("{\"size\": 10,\"query\": {\"match_all\":{}}}");
		// The search asks for 10 hits with match_all, so this expects the dataset count to equal
		// exactly 10L.
		Assert.assertEquals("Task List is not 0", 10L, eSJDataConnection.testDataDataset());
	}
	
	@Test
	public void testDataAggregation() {
		ESRDataConnection eSJDataConnection = new ESRDataConnection("northwind-2019*", "doc", 1, "192.168.11.201", 9200,
				"", "", "");
		// This body adds a terms aggregation named my_agg over the Severity field on top of
		// match_all.
		eSJDataConnection.setSearch("{\"query\": {\"match_all\":{}}, \"aggregations\":{\"my_agg\":{\"terms\":{\"field\": \"Severity\"}}}}");
		Assert.assertNotSame("Task List is not 0", 0, eSJDataConnection.testDataDatasetAggr());
	}	
}
