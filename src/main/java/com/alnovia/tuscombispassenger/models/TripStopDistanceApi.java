/*
 * Describes, for Gson, a response made of a status flag, a message and a Response object. That
 * object holds a trip's details, a latitude/longitude pair and a list of StopsItem entries. Each
 * @SerializedName ties a field to its JSON key, so a Java field can be renamed freely, but
 * changing an annotation string breaks the mapping. Coordinates, distances and seat counts arrive
 * as strings and need parsing before use.
 */
package com.alnovia.tuscombispassenger.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripStopDistanceApi{

	@SerializedName("message")
	public String message;

	@SerializedName("response")
	public Response response;

	/**
	 * When the key is absent this stays false, the primitive default.
	 */
	@SerializedName("status")
	public boolean status;

	public String getMessage(){
		return message;
	}

	public Response getResponse(){
		return response;
	}

	public boolean isStatus(){
		return status;
	}

	public class Response{

		/**
		 * Left null when the key is absent, since Gson sets only the fields present in the JSON.
		 */
		@SerializedName("stops")
		public List<StopsItem> stops;

		@SerializedName("date")
		public String date;

		@SerializedName("driverName")
		public String driverName;

		@SerializedName("totalseats")
		public String totalseats;

		@SerializedName("trip_title")
		public String tripTitle;

		@SerializedName("company_id")
		public String companyId;

		@SerializedName("longitude")
		public String longitude;

		@SerializedName("latitude")
		public String latitude;

		@SerializedName("tripId")
		public String tripId;

		@SerializedName("hours")
		public String hours;

		public List<StopsItem> getStops(){
			return stops;
		}

		public String getDate(){
			return date;
		}

		public String getDriverName(){
			return driverName;
		}

		public String getTotalseats(){
			return totalseats;
		}

		public String getTripTitle(){
			return tripTitle;
		}

		public String getCompanyId(){
			return companyId;
		}

		public String getLongitude(){
			return longitude;
		}

		public String getLatitude(){
			return latitude;
		}

		public String getTripId(){
			return tripId;
		}

		public String getHours(){
			return hours;
		}

		public class StopsItem{

			/**
			 * Kept as text, so convert it before comparing distances; string order would put "10"
			 * before "9".
			 */
			@SerializedName("distance_in_km")
			public String distanceInKm;

			/**
			 * Defaults to false when the key is absent.
			 */
			@SerializedName("is_nearby")
			public boolean isNearby;

			@SerializedName("stoptitle")
			public String stoptitle;

			@SerializedName("id")
			public String id;

			@SerializedName("tripid")
			public String tripid;

			@SerializedName("lng")
			public String lng;

			/**
			 * Also a string, so sorting stops by it as text has the same ordering problem as
			 * distanceInKm.
			 */
			@SerializedName("order_number")
			public String orderNumber;

			@SerializedName("lat")
			public String lat;

			public String getDistanceInKm(){
				return distanceInKm;
			}

			public boolean isIsNearby(){
				return isNearby;
			}

			public String getStoptitle(){
				return stoptitle;
			}

			public String getId(){
				return id;
			}

			public String getTripid(){
				return tripid;
			}

			public String getLng(){
				return lng;
			}

			public String getOrderNumber(){
				return orderNumber;
			}

			public String getLat(){
				return lat;
			}
		}
	}
}
