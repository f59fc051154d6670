/*
 * JPA entity for a TV channel in the "channel" table, holding its display data, stream sources,
 * time-shift and recording flags, access-control configs and links to tags, favorites, ratings,
 * media and EPG data. Jackson writes it with integer object ids, so a channel met again in the
 * same graph is written as a reference. The FullView marker gates the heavier collections during
 * serialisation. Identity, equality and hashing rest on the database id alone.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.Pattern;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import ru.elrinex.gxt.shared.annotation.ImageEntityField;
import ru.elrinex.middleware.model.dvrserver.DvrServer;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.rating.Rating;

/**
 * Display number and text name are each unique across the table, so persisting a second channel
 * that reuses either value fails in the database.
 */
@Entity
@Table(
		name = "channel",
		uniqueConstraints = {
				@UniqueConstraint(columnNames = "display_number"),
				@UniqueConstraint(columnNames = "text_name")
		}
)
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Channel extends UpdatedEntityModel implements EnabledEntity {
	// The id comes from the channel_id_seq sequence through Hibernate's sequence-style generator,
	// so a newly built channel has a null id until it is persisted.
	@Id
	@GenericGenerator(
			name = "pk_sequence",
			strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
			parameters = {@Parameter(
					name = "sequence_name",
					value = "channel_id_seq"
			)}
	)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
	protected Integer id;
	@Column(nullable = false)
	protected String displayName;
	// A new channel starts disabled; this flag backs isEnabled from EnabledEntity.
	@Column(nullable = false)
	protected boolean enabled = false;
	@Column
	@Type(type = "text")
	protected String channelComment;
	@ManyToOne
	@JoinColumn
	protected ChannelType type;

	// Time shift and recording default to on for a new channel, unlike the enabled flag and the
	// auth flag, which default to off.
	@Column(nullable = false)
	protected boolean timeshiftEnabled = true;

	@Column(nullable = false)
	protected boolean flussonicAuthEnabled = false;
	@Column(nullable = false)
	protected boolean recordEnabled = true;

	@Column
	protected Integer displayNumber;
	@ManyToOne
	@JoinColumn
	@ImageEntityField
	protected Image logo;
	@Column
	@Type(type = "text")
	protected String channelDescription;
	@Column
	protected String channelWebsite;
	@Column(name = "need_scramble")
	protected boolean needScramble;

	// Points at one input URL through its own join column and is set separately from the inputUrls
	// collection.
	@OneToOne
	@JoinColumn
	protected InputUrl activeInputUrl;

	// InputUrl.channel owns this side. Because of orphan removal, an entry dropped from this list
	// is deleted on flush, which is why setInputUrls changes the list in place.
	@OneToMany(mappedBy = "channel",cascade = CascadeType.ALL,orphanRemoval = true)
	@JsonView(FullView.class)
	protected List<InputUrl> inputUrls = new ArrayList<>();

	@Column
	protected String url;
	// Links through the channel_media join table, with channel_id for this side and media_list_id
	// for the media side.
	@ManyToMany
	@JsonView(FullView.class)
	@JoinTable(
			name = "channel_media",
			joinColumns = {@JoinColumn(name = "channel_id")},
			inverseJoinColumns = {@JoinColumn(name = "media_list_id")})
	protected List<Media> mediaList = new ArrayList<>();

	@ManyToOne
	@JoinColumn
	protected AgeGroup ageGroup;
	@ManyToOne
	@JoinColumn
	protected RightHolderContract rightholderContract;
	@Column
	protected String aspectRatio;
	@ManyToOne
	protected DvrServer dvrServer;

	// The channel's own depth; stringifyDefaultTimeShiftDepth reads the DVR server's default
	// instead, not this field.
	@Column
	protected Integer timeShiftDepth;

	// Uses the explicit column tshift_cas_config_id, kept apart from casConfig below, which takes
	// the default join column name.
	@ManyToOne
	@JoinColumn(name = "tshift_cas_config_id", referencedColumnName = "id")
	protected CasConfig timeShiftCasConfig;

	// Bean Validation rejects any text name holding characters other than ASCII letters, digits
	// and underscore, or an empty one; "first_hd" passes and "first-hd" fails.
	@Pattern(regexp = "^[a-zA-Z0-9_]+$", message = "Channel text name should match [a-zA-Z0-9_]")
	@Column(nullable = false)
	protected String textName;

	@ManyToOne
	@JoinColumn
	protected CasConfig casConfig;

	@ManyToOne
	@JoinColumn
	protected EpgSourceChannel epgSourceChannel;

	@ManyToMany
	@JsonView(FullView.class)
	@JoinTable(name = "favorite_group_channel",
			joinColumns = {@JoinColumn(name = "channel_id")},
			inverseJoinColumns = {@JoinColumn(name = "favorite_group_id")})
	protected List<FavoriteGroup> favorites = new ArrayList<>();

	// When loaded, tags come back sorted by name in descending order.
	@ManyToMany
	@JsonView(FullView.class)
	@JoinTable(name = "channel_tag_channel",
			joinColumns = {@JoinColumn(name = "channel_id")},
			inverseJoinColumns = {@JoinColumn(name = "channel_tag_id")})
	@OrderBy("name DESC")
	protected List<ChannelTag> tags = new ArrayList<>();

	// Hidden from JSON; the rows are removed along with the channel when it is removed through the
	// entity manager.
	@JsonIgnore
	@OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
	protected List<DeviceStatChannel> deviceStatChannels = new ArrayList<>();

	@JsonIgnore
	@OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
	protected List<ReportDateChannelView> reportDateChannelViews = new ArrayList<>();

	// Unidirectional, without mappedBy or a join column, so JPA links ratings through a join
	// table, and every operation on the channel cascades to its ratings.
	@OneToMany(cascade = CascadeType.ALL)
	@JsonView(FullView.class)
	private List<Rating> ratings = new ArrayList<>();
	// Hidden from JSON; the channel's EPG events are removed with it.
	@JsonIgnore
	@OneToMany(mappedBy = "channel", cascade = CascadeType.REMOVE)
	protected List<EpgEvent> epgEvents = new ArrayList<>();

	//=================
	// GETTERS SETTERS
	//=================


	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFlussonicAuthEnabled() {
		return flussonicAuthEnabled;
	}

	public void setFlussonicAuthEnabled(boolean flussonicAuthEnabled) {
		this.flussonicAuthEnabled = flussonicAuthEnabled;
	}

	public String getChannelComment() {
		return channelComment;
	}

	public void setChannelComment(String channelComment) {
		this.channelComment = channelComment;
	}

	public ChannelType getType() {
		return type;
	}

	public void setType(ChannelType type) {
		this.type = type;
	}

	public Integer getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(Integer displayNumber) {
		this.displayNumber = displayNumber;
	}

	public Image getLogo() {
		return logo;
	}

	public void setLogo(Image logo) {
		this.logo = logo;
	}

	public String getChannelDescription() {
		return channelDescription;
	}

	public void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	public String getChannelWebsite() {
		return channelWebsite;
	}

	public void setChannelWebsite(String channelWebsite) {
		this.channelWebsite = channelWebsite;
	}

	public boolean isNeedScramble() {
		return needScramble;
	}

	public void setNeedScramble(boolean needScramble) {
		this.needScramble = needScramble;
	}

	public InputUrl getActiveInputUrl() {
		return activeInputUrl;
	}

	public void setActiveInputUrl(InputUrl activeInputUrl) {
		this.activeInputUrl = activeInputUrl;
	}

	public List<InputUrl> getInputUrls() {
		return inputUrls;
	}

	// Swaps the contents rather than the reference, so the managed collection with orphan removal
	// stays attached. A null argument throws NullPointerException, and passing the list from
	// getInputUrls clears it before copying, leaving it empty.
	public void setInputUrls(List<InputUrl> inputUrls) {
		this.inputUrls.clear();
		this.inputUrls.addAll(inputUrls);
	}

	public List<DeviceStatChannel> getDeviceStatChannels() {
		return deviceStatChannels;
	}

	public void setDeviceStatChannels(List<DeviceStatChannel> deviceStatChannels) {
		this.deviceStatChannels = deviceStatChannels;
	}

	public List<ReportDateChannelView> getReportDateChannelViews() {
		return reportDateChannelViews;
	}

	public void setReportDateChannelViews(List<ReportDateChannelView> reportDateChannelViews) {
		this.reportDateChannelViews = reportDateChannelViews;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public AgeGroup getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(AgeGroup ageGroup) {
		this.ageGroup = ageGroup;
	}

	public RightHolderContract getRightholderContract() {
		return rightholderContract;
	}

	public void setRightholderContract(RightHolderContract rightholderContract) {
		this.rightholderContract = rightholderContract;
	}

	public List<FavoriteGroup> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<FavoriteGroup> favorites) {
		this.favorites = favorites;
	}

	public EpgSourceChannel getEpgSourceChannel() {
		return epgSourceChannel;
	}

	public void setEpgSourceChannel(EpgSourceChannel epgSourceChannel) {
		this.epgSourceChannel = epgSourceChannel;
	}

	public List<ChannelTag> getTags() {
		return tags;
	}

	// Unlike setInputUrls, this replaces the list reference itself, as the other collection
	// setters do.
	public void setTags(List<ChannelTag> groups) {
		this.tags = groups;
	}

	public List<EpgEvent> getEpgEvents() {
		return epgEvents;
	}

	public void setEpgEvents(List<EpgEvent> epgEvents) {
		this.epgEvents = epgEvents;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public DvrServer getDvrServer() {
		return dvrServer;
	}

	public void setDvrServer(DvrServer dvrServer) {
		this.dvrServer = dvrServer;
	}

	public Integer getTimeShiftDepth() {
		return timeShiftDepth;
	}

	public void setTimeShiftDepth(Integer timeShiftDepth) {
		this.timeShiftDepth = timeShiftDepth;
	}

	public CasConfig getTimeShiftCasConfig() {
		return timeShiftCasConfig;
	}

	public void setTimeShiftCasConfig(CasConfig timeShiftCasConfig) {
		this.timeShiftCasConfig = timeShiftCasConfig;
	}

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public CasConfig getCasConfig() {
		return casConfig;
	}

	public void setCasConfig(CasConfig casConfig) {
		this.casConfig = casConfig;
	}

	public boolean isTimeshiftEnabled() {
		return timeshiftEnabled;
	}

	public void setTimeshiftEnabled(boolean timeshiftEnabled) {
		this.timeshiftEnabled = timeshiftEnabled;
	}

	public boolean isRecordEnabled() {
		return recordEnabled;
	}

	public void setRecordEnabled(boolean recordEnabled) {
		this.recordEnabled = recordEnabled;
	}

	public List<Rating> getRatings() {
		return this.ratings;
	}

	public void setRatings(List<Rating> ratings) {
		this.ratings = ratings;
	}

	// Returns the DVR server's default depth as text, or "" when there is no server or it has no
	// default; a default of 3600 gives "3600".
	public String stringifyDefaultTimeShiftDepth() {
		if (dvrServer != null && dvrServer.getDefaultTimeShiftDepthSeconds() != null) {
			return String.valueOf(dvrServer.getDefaultTimeShiftDepthSeconds());
		}
		return "";
	}

	public List<Media> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<Media> mediaList) {
		this.mediaList = mediaList;
	}

	// Jackson includes a field when the active view is its tagged view or a subtype. Serialising
	// with FullView therefore shows the FullView-tagged collections here, while serialising with
	// WithGroupsAndFavoritesView leaves them all out.
	public interface FullView extends WithGroupsAndFavoritesView {
	}

	public interface WithGroupsAndFavoritesView {
	}

	//=========
	// OTHER!
	//=========


	@Override
	public String toString() {
		// Prints only scalar fields, so it never walks any association.
		return "Channel{" +
				"id=" + id +
				", displayName='" + displayName + '\'' +
				", enabled=" + enabled +
				", displayNumber=" + displayNumber +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Channel channel = (Channel) o;
		// Two instances with the same id are equal even if their other fields differ.
		return Objects.equals(id, channel.id);
	}

	@Override
	public int hashCode() {
		// Hashes the id only, matching equals.
		return Objects.hash(id);
	}
}// end class
