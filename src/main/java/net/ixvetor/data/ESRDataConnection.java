/*
 * Builds a base URL from the indices and host settings, then sends GET or JSON-bodied requests to
 * it and parses each reply with Jackson. The stored search body must be set before any of the
 * three test methods, which post it to _search and reduce the reply to one count.
 */
package net.ixvetor.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Searches the Elasticsearch indices matching a pattern; searchMode and the last three constructor
 * arguments are unread. The system property {@code es.host}, where set, replaces the host.
 */
public class ESRDataConnection {

	private final String type;
	private final String url;
	private String search;

	public ESRDataConnection(String indices, String type, int searchMode, String host, int port, String user,
			String password, String scheme) {
		this.type = type;
		url = "http://" + System.getProperty("es.host", host) + ":" + port + "/" + indices;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public JsonNode getFieldsMapping() {
		return request("/_mapping/" + type, null).findValue("properties");
	}

	public int testData() {
		return request("/_search", search).at("/hits/total").asInt();
	}

	public int testDataDataset() {
		return request("/_search", search).at("/hits/hits").size();
	}

	public int testDataDatasetAggr() {
		// findValue returns the first buckets field found, so only one aggregation is counted.
		return request("/_search", search).findValue("buckets").size();
	}

	private JsonNode request(String path, String body) {
		try {
			URLConnection connection = new URL(url + path).openConnection();
			// With no body the request stays a GET; opening the output stream makes it a POST.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.getOutputStream().write(body.getBytes("UTF-8"));
			}
			// An HTTP error status makes getInputStream throw, which reaches callers as
			// UncheckedIOException.
			return new ObjectMapper().readTree(connection.getInputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
