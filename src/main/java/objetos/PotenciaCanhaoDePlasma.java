package objetos;

import abstrata.Personagem;

import javax.swing.JPanel;

//Power-up que fortalece o canhão de plasma
public class PotenciaCanhaoDePlasma extends Personagem {

    public PotenciaCanhaoDePlasma(String nomeImagem, JPanel jp, int px, int py) {
        super(nomeImagem, jp, px, py);
    }

    //Vai em direção ao jogador, à esquerda
    public void moverPotenciaCanhaoDePlasma() {
        this.x -= 1;
    }
}
