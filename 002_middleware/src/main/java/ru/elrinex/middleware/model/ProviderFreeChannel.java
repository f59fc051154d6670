/*
 * Maps a row of table provider_free_channel that joins one provider, one device type and one
 * tarif. Provider owns these rows through providerFreeChannelsItems, saves them with itself and
 * removes them when they leave that list.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Tarif whose channels the provider's devices of one type get for free.
 */
@Entity
@Table(name = "provider_free_channel")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ProviderFreeChannel {
    /**
     * Null until persist, then drawn from sequence provider_free_channel_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provider_free_channel_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Owning side of Provider.providerFreeChannelsItems, so it must point at the provider whose
     * list holds this item for the foreign key to be written.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Provider provider;
    /**
     * All three links are required by not-null join columns, so an item cannot be saved while any
     * of them is unset.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected DeviceType deviceType;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Tarif tarif;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }
    public DeviceType getDeviceType() { return deviceType; }
    public void setDeviceType(DeviceType deviceType) { this.deviceType = deviceType; }
    public Tarif getTarif() { return tarif; }
    public void setTarif(Tarif tarif) { this.tarif = tarif; }

    @Override
    public String toString() {
        // Prints the device type through its own toString and leaves out the provider and the
        // tarif.
        return "ProviderFreeChannel{id=" + id + ", deviceType=" + deviceType + '}';
    }
}
